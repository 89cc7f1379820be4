/*
 * Creates the login-dialog flag as new observable state that starts false, so the dialog begins
 * closed.
 */
package ru.dalnelin.client.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object PublicMarketplaceLoginOpenInit : Function0<MutableState<Boolean>> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
