/*
 * Replaces the settings state with a copy where auto is true.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings

class SetAutoBphButtonClick(private val settings: MutableState<Settings>) : () -> Unit {

    override fun invoke() {
        settings.value = settings.value.copy(auto = true)
    }

}
