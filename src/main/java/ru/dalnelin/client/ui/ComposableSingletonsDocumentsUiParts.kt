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

internal val UploadButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.UploadFile, contentDescription = null)
    Text("Выбрать файл и загрузить", Modifier.padding(start = 8.dp))
}
internal val ParticipantLabel: @Composable (() -> Unit) = { Text("Участник") }
internal val SubjectLabel: @Composable (() -> Unit) = { Text("Чей это документ", color = muted) }
internal val DocumentIcon: @Composable (() -> Unit) = { Icon(Icons.Default.Description, contentDescription = null, tint = aqua) }
internal val NoDocumentTypesText: @Composable (() -> Unit) = { Text("Типы документов не загружены.", color = muted) }
internal val ChooseBookingFirstText: @Composable (() -> Unit) = { Text("Сначала выберите бронирование.", color = muted) }
internal val NoCompanionsText: @Composable (() -> Unit) = { Text("Попутчиков пока нет.", color = muted) }
internal val NoParticipantsText: @Composable (() -> Unit) = { Text("В этом бронировании нет участников.", color = muted) }
internal val NoBookingsText: @Composable (() -> Unit) = { Text("Бронирований пока нет.", color = muted) }
internal val SelectedCheckIcon: @Composable (() -> Unit) = { Icon(Icons.Default.Check, contentDescription = null) }
internal val UploadedDocumentsTitle: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.FolderOpen, contentDescription = null, tint = aqua)
    Text("Загруженные документы", Modifier.padding(start = 8.dp), style = MaterialTheme.typography.titleSmall)
}
internal val DocumentTypeLabel: @Composable (() -> Unit) = { Text("Тип документа") }
internal val DocumentTitlePlaceholder: @Composable (() -> Unit) = { Text("Например, паспорт") }
internal val UploadingButtonContent: @Composable (RowScope.() -> Unit) = {
    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
    Text("Загрузка…", Modifier.padding(start = 8.dp))
}
internal val DocumentTitleLabel: @Composable (() -> Unit) = { Text("Название документа") }
internal val BookingLabel: @Composable (() -> Unit) = { Text("Бронирование") }
internal val DocumentsTitle: @Composable (LazyItemScope.() -> Unit) = {
    Text("Документы", Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
}
internal val CompanionLabel: @Composable (() -> Unit) = { Text("Попутчик") }
internal val NoDocumentsText: @Composable (LazyItemScope.() -> Unit) = {
    Text("Документов пока нет.", Modifier.padding(16.dp), color = muted)
}
internal val SecureUploadIcon: @Composable (() -> Unit) = {
    Icon(Icons.Default.Lock, contentDescription = null, modifier = Modifier.padding(9.dp), tint = aqua)
}
