/*
 * Holds a sample rate from construction and, each time it is invoked, puts it into the shared
 * settings state without touching other fields.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import com.solnolix.core.detectionalgorithms.SampleRate
import kotlin.jvm.internal.Ref

// Sets the sample rate in the current settings.
internal class SetSampleRateRowClick(
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
    private val sampleRate: SampleRate,
) : () -> Unit {
    override fun invoke() {
        settings.element.value = settings.element.value.copy(sampleRate = sampleRate)
    }
}
