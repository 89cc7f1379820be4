package ru.dalnelin.client.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.dalnelin.client.data.Listing
import ru.dalnelin.client.ui.theme.aqua
import ru.dalnelin.client.ui.theme.muted

/** The app's screen: the public marketplace, or the client area once signed in. */
@Composable
fun DalnelinScreen(viewModel: DalnelinViewModel) {
    val state by viewModel.state.collectAsState()
    if (state.authenticated) ClientAreaScreen(state, viewModel) else PublicMarketplaceScreen(state, viewModel)
}

/** Loading, the last error and the last notice, kept in view above the scrolling content. */
@Composable
internal fun StatusLine(state: DalnelinUiState) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        if (state.publicLoading || state.catalogLoading || state.bootstrapping || state.busy) Text("Загрузка…", color = muted)
        if (state.error.isNotBlank()) Text(state.error, color = MaterialTheme.colorScheme.error)
        if (state.notice.isNotBlank()) Text(state.notice, color = aqua)
    }
}

/** A listing with its favourite toggle; the selected one opens its question card beneath it. */
@Composable
internal fun ListingRow(listing: Listing, state: DalnelinUiState, viewModel: DalnelinViewModel) {
    val favorite = listing.id in state.favorites
    ListItem(
        headlineContent = { Text(listing.title) },
        modifier = Modifier.clickable { viewModel.selectListing(listing) },
        supportingContent = { Text(listOf(listing.vessel, listing.location).filter { it.isNotBlank() }.joinToString(" · "), color = muted) },
        trailingContent = {
            IconToggleButton(checked = favorite, onCheckedChange = { viewModel.toggleFavorite(listing) }) {
                Icon(
                    if (favorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = if (favorite) "Убрать из избранного: ${listing.title}" else "В избранное: ${listing.title}",
                )
            }
        },
    )
    if (state.selectedListing?.id == listing.id) ListingQuestionCard(listing, viewModel)
}

@Composable
private fun ListingQuestionCard(listing: Listing, viewModel: DalnelinViewModel) {
    var question by rememberSaveable(listing.id) { mutableStateOf("") }
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp)) {
            Text(listing.title, style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(question, { question = it }, Modifier.fillMaxWidth(), label = { Text("Вопрос владельцу") })
            Row {
                TextButton(onClick = { viewModel.selectListing(null) }) { Text("Закрыть") }
                Button(onClick = { viewModel.createListingInquiry(question, listing) }) { Text("Спросить владельца") }
            }
        }
    }
}
