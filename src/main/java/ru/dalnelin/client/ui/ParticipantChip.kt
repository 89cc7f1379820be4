/*
 * Renders a filter chip that selects the "participant" subject type in the caller's shared state.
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
internal fun ParticipantChip(
    subjectType: MutableState<String>,
    companionId: MutableState<String>,
) {
    val selected = subjectType.value == "participant"
    val onClick: () -> Unit = remember(subjectType, companionId) {
        {
            subjectType.value = "participant"
            // Only companionId is cleared; participantId is not passed in, so a participant id
            // chosen earlier keeps its value.
            companionId.value = ""
        }
    }
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(stringResource(R.string.participants)) },
    )
}
