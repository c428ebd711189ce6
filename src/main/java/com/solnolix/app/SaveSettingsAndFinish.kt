package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import com.solnolix.core.state
import kotlinx.coroutines.flow.update

class SaveSettingsAndFinish(private val wamApplication: WAMApplication, private val settings: MutableState<Settings>, private val activity: SettingsActivityCompose) : () -> Unit {

    /**
     * Stores the settings, then puts them in global state and in the state the main screen shows,
     * so they apply without reloading, then closes.
     */
    override fun invoke() {
        wamApplication.saveSettings(settings.value)
        wamApplication.globalState.settings = settings.value
        state.update { it.copy(settings = settings.value) }
        activity.finish()
    }

}
