package ru.dalnelin.client.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Login
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Icons and labels of the public marketplace's bottom bar, under the names that the bar reads. */
@Suppress("ClassName", "ObjectPropertyName")
internal object `ComposableSingletons$DalnelinAppKt` {
    val lambda_8: @Composable () -> Unit = { Icon(Icons.Default.Home, contentDescription = null) }
    val lambda_9: @Composable () -> Unit = { Text("Главная") }
    val lambda_10: @Composable () -> Unit = { Icon(Icons.Default.Search, contentDescription = null) }
    val lambda_11: @Composable () -> Unit = { Text("Каталог") }
    val lambda_12: @Composable () -> Unit = { Text("Избранное") }
    val lambda_13: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.Login, contentDescription = null) }
    val lambda_14: @Composable () -> Unit = { Text("Войти") }
}
