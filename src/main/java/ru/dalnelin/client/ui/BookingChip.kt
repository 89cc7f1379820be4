/*
 * Renders a filter chip that selects the "booking" subject type in the caller's shared state, and
 * shows it as selected while that value is current.
 */
package ru.dalnelin.client.ui

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import ru.dalnelin.client.R

@Composable
internal fun BookingChip(
    subjectType: MutableState<String>,
    companionId: MutableState<String>,
    participantId: MutableState<String>,
) {
    val selected = subjectType.value == "booking"
    // Keyed on the state holders, so the same lambda is reused across recompositions; clicking
    // also clears both ids.
    val onClick: () -> Unit = remember(subjectType, companionId, participantId) {
        {
            subjectType.value = "booking"
            companionId.value = ""
            participantId.value = ""
        }
    }
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(stringResource(R.string.bookings)) },
    )
}
