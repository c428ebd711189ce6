package com.solnolix.app

import androidx.compose.runtime.MutableState
import com.solnolix.core.Settings
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType

class SetDetectionAlgorithmClick(private val settings: MutableState<Settings>, private val type: DetectionAlgorithmType): () -> Unit {
    /**
     * Same update as SetDetectionAlgorithm, but on the edited copy only.
     */
    override fun invoke() {
        settings.value = settings.value.copy(detectionAlgorithm = type)
    }
}
