/*
 * Renders a filter chip with a people icon that selects the "companion" subject type in the
 * caller's shared state.
 */
package ru.dalnelin.client.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import ru.dalnelin.client.R

@Composable
internal fun CompanionChip(
    subjectType: MutableState<String>,
    participantId: MutableState<String>,
) {
    val selected = subjectType.value == "companion"
    // The lambda is remembered per pair of state holders, so recomposition does not hand
    // FilterChip a new click handler.
    val onClick: () -> Unit = remember(subjectType, participantId) {
        {
            subjectType.value = "companion"
            // Only participantId is cleared; companionId is not passed in and keeps its value.
            participantId.value = ""
        }
    }
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(stringResource(R.string.companions)) },
        leadingIcon = { Icon(Icons.Default.People, contentDescription = null) },
    )
}
