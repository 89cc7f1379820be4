/*
 * Draws a badge for document uploads: an icon inside a rounded, lightly tinted surface, beside a
 * column with a bold aqua title and a small muted note. The badge is held as a composable lambda
 * value, so callers can place it like any content slot.
 */
package ru.dalnelin.client.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.dalnelin.client.ui.theme.aqua
import ru.dalnelin.client.ui.theme.muted

/**
 * Reads secureUploadIcon only when this lambda runs, not when the value is created, so
 * secureUploadBadge can point here without an initialization cycle.
 */
internal val SecureUploadBadge: @Composable (() -> Unit) = {
    Row(modifier = Modifier.padding(15.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // A flat tinted badge: aqua at 12% alpha with both elevations at zero, so no shadow or
        // tonal overlay is added.
        Surface(shape = RoundedCornerShape(13.dp), color = aqua.copy(alpha = 0.12f), tonalElevation = 0.dp, shadowElevation = 0.dp, content = ComposableSingletonsDocumentsUi.secureUploadIcon)
        // The 11 dp start padding is the only gap between the icon surface and the text, because
        // the row uses Arrangement.Start with no spacing.
        Column(modifier = Modifier.padding(start = 11.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Безопасная загрузка", color = aqua, fontWeight = FontWeight.Bold)
            // The 25 МБ limit and format list are display text only. Nothing in this lambda checks
            // them.
            Text("PDF, JPG или PNG до 25 МБ на файл. Медиа-кеш витрины никогда не используется для паспортов и других приватных документов.", modifier = Modifier.padding(top = 4.dp), color = muted, fontSize = 11.sp)
        }
    }
}
