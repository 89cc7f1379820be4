package ru.dalnelin.client.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.dalnelin.client.ui.theme.aqua
import ru.dalnelin.client.ui.theme.muted

// The fixed pieces of the documents screen that ComposableSingletonsDocumentsUi hands out.

internal val ComposableSingletonsDocumentsUi1: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.UploadFile, contentDescription = null)
    Text("Выбрать файл и загрузить", Modifier.padding(start = 8.dp))
}
internal val ComposableSingletonsDocumentsUi2: @Composable (() -> Unit) = { Text("Участник") }
internal val ComposableSingletonsDocumentsUi3: @Composable (() -> Unit) = { Text("Чей это документ", color = muted) }
internal val ComposableSingletonsDocumentsUi4: @Composable (() -> Unit) = { Icon(Icons.Default.Description, contentDescription = null, tint = aqua) }
internal val ComposableSingletonsDocumentsUi5: @Composable (() -> Unit) = { Text("Типы документов не загружены.", color = muted) }
internal val ComposableSingletonsDocumentsUi6: @Composable (() -> Unit) = { Text("Сначала выберите бронирование.", color = muted) }
internal val ComposableSingletonsDocumentsUi7: @Composable (() -> Unit) = { Text("Попутчиков пока нет.", color = muted) }
internal val ComposableSingletonsDocumentsUi8: @Composable (() -> Unit) = { Text("В этом бронировании нет участников.", color = muted) }
internal val ComposableSingletonsDocumentsUi9: @Composable (() -> Unit) = { Text("Бронирований пока нет.", color = muted) }
internal val ComposableSingletonsDocumentsUi10: @Composable (() -> Unit) = { Icon(Icons.Default.Check, contentDescription = null) }
internal val ComposableSingletonsDocumentsUi11: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.FolderOpen, contentDescription = null, tint = aqua)
    Text("Загруженные документы", Modifier.padding(start = 8.dp), style = MaterialTheme.typography.titleSmall)
}
internal val ComposableSingletonsDocumentsUi12: @Composable (() -> Unit) = { Text("Тип документа") }
internal val ComposableSingletonsDocumentsUi13: @Composable (() -> Unit) = { Text("Например, паспорт") }
internal val ComposableSingletonsDocumentsUi14: @Composable (RowScope.() -> Unit) = {
    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
    Text("Загрузка…", Modifier.padding(start = 8.dp))
}
internal val ComposableSingletonsDocumentsUi15: @Composable (() -> Unit) = { Text("Название документа") }
internal val ComposableSingletonsDocumentsUi16: @Composable (() -> Unit) = { Text("Бронирование") }
internal val ComposableSingletonsDocumentsUi17: @Composable (LazyItemScope.() -> Unit) = {
    Text("Документы", Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
}
internal val ComposableSingletonsDocumentsUi18: @Composable (() -> Unit) = { Text("Попутчик") }
internal val ComposableSingletonsDocumentsUi19: @Composable (LazyItemScope.() -> Unit) = {
    Text("Документов пока нет.", Modifier.padding(16.dp), color = muted)
}
internal val ComposableSingletonsDocumentsUi20: @Composable (() -> Unit) = {
    Icon(Icons.Default.Lock, contentDescription = null, modifier = Modifier.padding(9.dp), tint = aqua)
}
