/*
 * Dismiss handler for the save dialog; it only clears the shared open flag.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

internal class SaveDialogDismiss(private val openDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
