/*
 * Runs the home, category and catalog loads concurrently and returns their results as a Triple in
 * that order. If any load throws, coroutineScope cancels the other two and rethrows.
 */
package ru.dalnelin.client.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.dalnelin.client.data.CatalogFilter

internal suspend fun loadPublicExperiencePayload(
    viewModel: DalnelinViewModel,
    currentFilter: CatalogFilter,
) = coroutineScope {
    val home = async { viewModel.loadHome() }
    val categories = async { viewModel.loadCategories() }
    val catalog = async { viewModel.loadCatalog(currentFilter) }
    Triple(home.await(), categories.await(), catalog.await())
}
