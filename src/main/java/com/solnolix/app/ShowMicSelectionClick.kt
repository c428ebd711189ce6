/*
 * Flips showMicSelection by replacing the settings with a copy holding the negated value.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings

class ShowMicSelectionClick (private val settings: MutableState<Settings>) : () -> Unit {

    override fun invoke() {
        settings.value = settings.value.copy(showMicSelection = !settings.value.showMicSelection)
    }

}
