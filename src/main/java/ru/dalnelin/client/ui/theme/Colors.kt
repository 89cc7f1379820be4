/*
 * Two shared colors: aqua for accents and muted for secondary text.
 */
package ru.dalnelin.client.ui.theme

import androidx.compose.ui.graphics.Color

val aqua = Color(0xFF00838F)
val muted = Color(0xFF5F6B73)
