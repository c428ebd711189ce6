/*
 * Callback that stores each given string as the current watch name, replacing the previous value.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

internal class SaveDialogWatchNameSetter(private val watchName: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(watchName: String) {
        this.watchName.value = watchName
    }
}
