/*
 * Keeps an Int measurement time from construction and copies it into the shared settings state
 * each time it is invoked.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import kotlin.jvm.internal.Ref

// Sets the time in the current settings.
internal class SetTimeRowClick(
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
    private val time: Int,
) : () -> Unit {
    override fun invoke() {
        settings.element.value = settings.element.value.copy(measurementTime = time)
    }
}
