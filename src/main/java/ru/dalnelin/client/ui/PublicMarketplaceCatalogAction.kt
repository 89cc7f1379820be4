/*
 * Click handler that switches the shared section state to the catalog section when invoked.
 */
package ru.dalnelin.client.ui

import androidx.compose.runtime.MutableState

internal class PublicMarketplaceCatalogAction(
    private val section: MutableState<PublicSection>,
) : Function0<Unit> {

    override fun invoke() {
        section.value = PublicSection.Catalog
    }
}
