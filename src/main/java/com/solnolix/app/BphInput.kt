package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import kotlin.jvm.internal.Ref

// Records the latest BPH text and, when valid, stores the parsed value in the settings.
internal class BphInput(
    private val activity: SettingsActivityCompose,
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
) : (String) -> Unit {
    /**
     * The raw text is stored first, so the field keeps what was typed even when it is not a
     * number.
     */
    override fun invoke(it: String) {
        activity.bph.value = it
        try {
            // Empty, non-numeric or too-large text such as "12a" throws here, and the catch leaves
            // settings unchanged.
            val integer = it.toInt()
            if (activity.okBph()) settings.element.value = settings.element.value.copy(bph = integer)
        } catch (_: Exception) {
        }
    }
}
