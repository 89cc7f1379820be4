/*
 * Small click handlers that each write one fixed value into a MutableState they hold: two set the
 * public section to Home or Favorites, and one sets the login flag to true. The Favorites icon
 * reads that same section state, so it redraws filled as soon as the section becomes Favorites.
 */
package ru.dalnelin.client.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PublicMarketplaceSelectHome(private val section: MutableState<PublicSection>) : Function0<Unit> {
    override fun invoke() {
        section.value = PublicSection.Home
    }
}

internal class PublicMarketplaceSelectFavorites(private val section: MutableState<PublicSection>) : Function0<Unit> {
    override fun invoke() {
        section.value = PublicSection.Favorites
    }
}

internal class PublicMarketplaceOpenLogin(private val loginOpen: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        loginOpen.value = true
    }
}

@Composable
internal fun FavoritesNavigationIcon(section: MutableState<PublicSection>) {
    val selected = section.value == PublicSection.Favorites
    Icon(if (selected) Icons.Default.Favorite else Icons.Default.FavoriteBorder, contentDescription = null)
}
