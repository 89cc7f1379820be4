package ru.dalnelin.client.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.QuestionAnswer
import androidx.compose.material3.Card
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import ru.dalnelin.client.ui.theme.aqua
import ru.dalnelin.client.ui.theme.muted

@Composable
internal fun ClientAreaScreen(state: DalnelinUiState, viewModel: DalnelinViewModel) {
    Surface {
        Column(Modifier.statusBarsPadding()) {
            Row(Modifier.padding(start = 16.dp, end = 8.dp, top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Личный кабинет", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                TextButton(onClick = viewModel::logout) { Text("Выйти") }
            }
            StatusLine(state)
            LazyColumn {
                item {
                    Row(Modifier.horizontalScroll(rememberScrollState()).padding(8.dp)) {
                        StatCard("Активных броней", state.summary.bookings, Icons.Default.DateRange)
                        StatCard("Документов", state.summary.documents, Icons.Default.Description)
                        StatCard("Попутчиков", state.summary.companions, Icons.Default.People)
                        StatCard("Вопросов владельцам", state.summary.inquiries, Icons.Default.QuestionAnswer)
                    }
                }
                item { SectionTitle("Объявления для вас") }
                items(state.listings, key = { "listing-${it.id}" }) { listing -> ListingRow(listing, state, viewModel) }
                item { SectionTitle("Мои вопросы владельцам") }
                items(state.inquiries, key = { "inquiry-${it.id}" }) { inquiry ->
                    ListItem(
                        headlineContent = { Text(inquiry.listingTitle) },
                        supportingContent = { Text(inquiry.messages.lastOrNull()?.body ?: inquiry.status, color = muted) },
                    )
                }
                documentsSection(state, viewModel)
            }
        }
    }
}

@Composable
private fun StatCard(label: String, value: Int, icon: ImageVector) {
    // One node for readers: the figure with its label.
    Card(Modifier.padding(8.dp).semantics(mergeDescendants = true) {}) {
        Row(Modifier.padding(end = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            StatCardIconContent(icon, aqua)
            Column {
                Text(value.toString(), style = MaterialTheme.typography.titleLarge)
                Text(label, color = muted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
internal fun SectionTitle(text: String) {
    Text(text, Modifier.padding(start = 16.dp, top = 16.dp), style = MaterialTheme.typography.titleMedium)
}
