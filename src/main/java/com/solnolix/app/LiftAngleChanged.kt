/*
 * Takes each edit of the lift angle text, stores it, and updates the settings only for whole
 * numbers within range.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings

class LiftAngleChanged(private val activity: SettingsActivityCompose, private val settings: MutableState<Settings>) : (String) -> Unit {

    override fun invoke(value: String) {
        // Must be stored first, since okLiftAngle reads this text.
        activity.liftAngle.value = value
        try {
            val i = value.toInt()
            if (activity.okLiftAngle()) {
                settings.value = settings.value.copy(liftAngle = i)
            }
        } catch (e: java.lang.Exception) {

        }
    }

}
