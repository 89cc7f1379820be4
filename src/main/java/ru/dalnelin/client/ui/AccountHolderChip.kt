/*
 * Renders a filter chip that selects the "account_holder" subject type in state shared with the
 * caller and sibling chips.
 */
package ru.dalnelin.client.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import ru.dalnelin.client.R

@Composable
internal fun AccountHolderChip(
    subjectType: MutableState<String>,
    companionId: MutableState<String>,
    participantId: MutableState<String>,
) {
    // Reading subjectType.value here makes the chip recompose when any chip writes a new type.
    val selected = subjectType.value == "account_holder"
    val onClick: () -> Unit = remember(subjectType, companionId, participantId) {
        {
            subjectType.value = "account_holder"
            // Both ids are cleared, so no companion or participant id stays set while this type is
            // active.
            companionId.value = ""
            participantId.value = ""
        }
    }
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(stringResource(R.string.account_documents)) },
        leadingIcon = { Icon(Icons.Default.AccountCircle, contentDescription = null) },
    )
}
