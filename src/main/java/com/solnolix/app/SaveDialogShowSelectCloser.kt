/*
 * Hides the watch-name dropdown by clearing its visibility flag; the dialog stays open.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

internal class SaveDialogShowSelectCloser(private val showSelectWatchName: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showSelectWatchName.value = false
    }
}
