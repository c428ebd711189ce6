/*
 * Toggle callback that negates showPrevTrace from the current settings; the Boolean passed in is
 * not read.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings

class ShowPrevTraceToggle(private val settings: MutableState<Settings>) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        settings.value = settings.value.copy(showPrevTrace = !settings.value.showPrevTrace)
    }

}
