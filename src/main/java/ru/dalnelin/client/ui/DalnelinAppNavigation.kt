package ru.dalnelin.client.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Login
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Icons and labels of the public marketplace's bottom bar. */
internal object DalnelinAppNavigation {
    val homeIcon: @Composable () -> Unit = { Icon(Icons.Default.Home, contentDescription = null) }
    val homeLabel: @Composable () -> Unit = { Text("Главная") }
    val catalogIcon: @Composable () -> Unit = { Icon(Icons.Default.Search, contentDescription = null) }
    val catalogLabel: @Composable () -> Unit = { Text("Каталог") }
    val favoritesLabel: @Composable () -> Unit = { Text("Избранное") }
    val loginIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.Login, contentDescription = null) }
    val loginLabel: @Composable () -> Unit = { Text("Войти") }
}
