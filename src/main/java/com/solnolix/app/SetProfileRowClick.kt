/*
 * No-argument callback that replaces the color profile in the settings state held by the shared
 * Ref with the profile given at construction.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.app.renderengine.ColorProfile
import com.solnolix.core.Settings
import kotlin.jvm.internal.Ref

// Sets the color profile in the current settings.
internal class SetProfileRowClick(
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
    private val profile: ColorProfile,
) : () -> Unit {
    override fun invoke() {
        settings.element.value = settings.element.value.copy(colorProfile = profile)
    }
}
