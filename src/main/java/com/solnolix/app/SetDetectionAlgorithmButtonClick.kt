/*
 * Replaces the settings with a copy whose detection algorithm is the type fixed at construction,
 * so each instance selects one type.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType

class SetDetectionAlgorithmButtonClick(private val settings: MutableState<Settings>, private val type: DetectionAlgorithmType) : () -> Unit {

    override fun invoke() {
        settings.value = settings.value.copy(detectionAlgorithm = type)
    }


}
