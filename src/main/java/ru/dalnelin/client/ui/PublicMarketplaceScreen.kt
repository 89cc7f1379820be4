/*
 * Draws the public marketplace and its login dialog. The chosen section and the login-open flag
 * are remembered here and handed to the navigation bar content, which changes them. The list
 * rebuilds from the section, and a true flag shows the dialog, whose dismiss sets the flag back to
 * false. Listings and counts come from the view model's state, while category chips and the login
 * button call back into the view model.
 */
package ru.dalnelin.client.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import ru.dalnelin.client.ui.theme.muted

@Composable
internal fun PublicMarketplaceScreen(state: DalnelinUiState, viewModel: DalnelinViewModel) {
    // Plain remember keeps the section through recomposition, but it starts again at Home when the
    // screen leaves composition or the activity is recreated.
    val section = remember { mutableStateOf(PublicSection.Home) }
    val loginOpen = remember(PublicMarketplaceLoginOpenInit)
    Scaffold(
        // The login dialog shows the status itself while it is open.
        topBar = { if (!loginOpen.value) StatusLine(state) },
        bottomBar = { NavigationBar { PublicMarketplaceNavigationBarContent(section, loginOpen) } },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // Each branch may first emit a header item and then yields its listings, so the header
            // always sits above the rows drawn by items below.
            val shown = when (section.value) {
                PublicSection.Home -> {
                    item {
                        Column(Modifier.padding(16.dp)) {
                            Text(state.home.title, style = MaterialTheme.typography.headlineSmall)
                            Text(state.home.subtitle, color = muted)
                        }
                    }
                    state.home.featured
                }
                PublicSection.Catalog -> {
                    item {
                        Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
                            state.categories.forEach { category ->
                                FilterChip(
                                    selected = state.catalogFilter.category.ifBlank { "water" } == category.id,
                                    onClick = { viewModel.selectCategory(category.id) },
                                    label = { Text(category.title) },
                                    modifier = Modifier.padding(end = 8.dp),
                                )
                            }
                        }
                        // The count comes from catalogTotal, not from the size of state.listings.
                        Text("Найдено: ${state.catalogTotal}", Modifier.padding(horizontal = 16.dp), color = muted)
                    }
                    state.listings
                }
                // Featured and catalog listings are merged, and distinctBy keeps the first copy of
                // each id, so a listing in both lists appears once. A favorite id found in neither
                // list is not shown.
                PublicSection.Favorites -> (state.home.featured + state.listings).distinctBy { it.id }.filter { it.id in state.favorites }
            }
            // Keys must be unique inside one LazyColumn, which the Favorites branch ensures by
            // dropping repeated ids.
            items(shown, key = { it.id }) { listing -> ListingRow(listing, state, viewModel) }
        }
    }
    if (loginOpen.value) LoginDialog(state, viewModel) { loginOpen.value = false }
}

@Composable
private fun LoginDialog(state: DalnelinUiState, viewModel: DalnelinViewModel, onDismiss: () -> Unit) {
    // rememberSaveable keeps typed text across recreation while the dialog is shown. Closing the
    // dialog drops the fields, so the next opening starts empty.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Вход в кабинет") },
        text = {
            Column {
                OutlinedTextField(email, { email = it }, label = { Text("Email") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email))
                OutlinedTextField(password, { password = it }, label = { Text("Пароль") }, singleLine = true, visualTransformation = PasswordVisualTransformation())
                StatusLine(state)
            }
        },
        confirmButton = { Button(onClick = { viewModel.login(email, password) }, enabled = !state.busy) { Text("Войти в кабинет") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
    )
}
