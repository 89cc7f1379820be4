/*
 * Draws a stat-card icon tinted with the given color. The image is 22dp inside 10dp padding, so it
 * takes 42dp on each side.
 */
package ru.dalnelin.client.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
internal fun StatCardIconContent(icon: ImageVector, color: Color) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        tint = color,
        modifier = Modifier
            .padding(10.dp)
            .size(22.dp),
    )
}
