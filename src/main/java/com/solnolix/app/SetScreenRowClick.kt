/*
 * Holds a screen mode from construction and, on each call, stores it in the shared settings state,
 * leaving other settings as they were.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import com.solnolix.core.model.ScreenMode
import kotlin.jvm.internal.Ref

// Sets the screen mode in the current settings.
internal class SetScreenRowClick(
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
    private val screen: ScreenMode,
) : () -> Unit {
    override fun invoke() {
        settings.element.value = settings.element.value.copy(screenMode = screen)
    }
}
