/*
 * Shows the watch-name dropdown by setting the visibility flag that the closer clears.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

internal class SaveDialogShowSelectOpener(private val showSelectWatchName: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showSelectWatchName.value = true
    }
}
