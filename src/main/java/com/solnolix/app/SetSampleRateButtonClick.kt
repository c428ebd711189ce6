/*
 * Acts as a no-argument click callback that writes one sample rate, fixed at construction, into
 * the settings state shared through a Ref.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import com.solnolix.core.detectionalgorithms.SampleRate
import kotlin.jvm.internal.Ref

// Sets the sample rate in the current settings.
internal class SetSampleRateButtonClick(
    private val settings: Ref.ObjectRef<MutableState<Settings>>,
    private val sampleRate: SampleRate,
) : () -> Unit {
    override fun invoke() {
        // Other fields carry over through the copy.
        settings.element.value = settings.element.value.copy(sampleRate = sampleRate)
    }
}
