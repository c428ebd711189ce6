/*
 * Dismiss handler that hides the microphone dialog by clearing its shared open flag.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

internal class MicrophoneDialogDismiss(private val openDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
