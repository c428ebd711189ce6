/*
 * Acts as a click callback that writes a measurement time, passed in as an Int at construction,
 * into the shared settings state.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import kotlin.jvm.internal.Ref

// Sets the time in the current settings.
internal class SetTimeButtonClick(
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
    private val time: Int,
) : () -> Unit {
    override fun invoke() {
        settings.element.value = settings.element.value.copy(measurementTime = time)
    }
}
