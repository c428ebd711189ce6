package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType

class SetDetectionAlgorithmRowClick(private val settings: MutableState<Settings>, private val type: DetectionAlgorithmType): () -> Unit {
    /**
     * Same update as SetDetectionAlgorithmButtonClick, for a click on the row.
     */
    override fun invoke() {
        settings.value = settings.value.copy(detectionAlgorithm = type)
    }
}
