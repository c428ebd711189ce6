/*
 * Same update as the button handler: replaces the settings with a copy where auto is true.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings

class SetAutoBphRowClick(private val settings: MutableState<Settings>) : () -> Unit {

    override fun invoke() {
        settings.value = settings.value.copy(auto = true)
    }

}
