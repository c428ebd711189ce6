/*
 * Serves as a no-argument click callback that writes one color profile, chosen at construction,
 * into shared settings state.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.app.renderengine.ColorProfile
import com.solnolix.core.Settings
import kotlin.jvm.internal.Ref

// Sets the color profile in the current settings.
internal class SetProfileButtonClick(
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
    private val profile: ColorProfile,
) : () -> Unit {
    override fun invoke() {
        // The copy leaves all other settings unchanged.
        settings.element.value = settings.element.value.copy(colorProfile = profile)
    }
}
