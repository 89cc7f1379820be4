/*
 * Builds the public marketplace's four bottom-navigation items. Three of them write the shared
 * section state, and the fourth raises the login flag. On each recomposition, an item shows as
 * selected only when section holds that item's value.
 */
package ru.dalnelin.client.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun RowScope.PublicMarketplaceNavigationBarContent(
    section: MutableState<PublicSection>,
    loginOpen: MutableState<Boolean>,
) {
    NavigationBarItem(
        selected = section.value == PublicSection.Home,
        onClick = remember(section) { PublicMarketplaceSelectHome(section) },
        icon = DalnelinAppNavigation.homeIcon,
        label = DalnelinAppNavigation.homeLabel,
    )
    NavigationBarItem(
        selected = section.value == PublicSection.Catalog,
        onClick = remember(section) { PublicMarketplaceCatalogAction(section) },
        icon = DalnelinAppNavigation.catalogIcon,
        label = DalnelinAppNavigation.catalogLabel,
    )
    NavigationBarItem(
        selected = section.value == PublicSection.Favorites,
        onClick = remember(section) { PublicMarketplaceSelectFavorites(section) },
        icon = { FavoritesNavigationIcon(section) },
        label = DalnelinAppNavigation.favoritesLabel,
    )
    // The login item never shows as selected; it only opens the login dialog.
    NavigationBarItem(
        selected = false,
        onClick = remember(loginOpen) { PublicMarketplaceOpenLogin(loginOpen) },
        icon = DalnelinAppNavigation.loginIcon,
        label = DalnelinAppNavigation.loginLabel,
    )
}
