/*
 * Row click handler that toggles the save-trace flag, whatever value it holds.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

internal class SaveDialogTraceRowClicked(private val saveTrace: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        saveTrace.value = !saveTrace.value
    }
}
