/*
 * Acts as a no-argument click callback that writes one screen mode, fixed at construction, into
 * the shared settings state.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import com.solnolix.core.model.ScreenMode
import kotlin.jvm.internal.Ref

// Sets the screen mode in the current settings.
internal class SetScreenButtonClick(
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
    private val screen: ScreenMode,
) : () -> Unit {
    override fun invoke() {
        // Only screenMode differs in the copy.
        settings.element.value = settings.element.value.copy(screenMode = screen)
    }
}
