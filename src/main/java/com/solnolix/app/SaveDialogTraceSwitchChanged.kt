package com.solnolix.app

import androidx.compose.runtime.MutableState

/**
 * Same flip as SaveDialogTraceRowClicked, but driven by the switch.
 */
internal class SaveDialogTraceSwitchChanged(private val saveTrace: MutableState<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The switch's reported state is ignored; the stored flag is toggled instead.
        saveTrace.value = !saveTrace.value
    }
}
