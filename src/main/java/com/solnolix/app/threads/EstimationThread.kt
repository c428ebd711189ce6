/*
 * Polls once a second for a new detection result and turns it into a parameter estimate using the
 * lift angle and beat rate from settings. It then records the estimate in the shared state and
 * publishes a fresh UIModel.
 */
package com.solnolix.app.threads

import com.solnolix.core.GlobalState
import com.solnolix.core.UIModel
import com.solnolix.core.estimations.estimateParameters
import kotlinx.coroutines.flow.MutableStateFlow

class EstimationThread(var globalState: GlobalState, var mutableStateFlow: MutableStateFlow<UIModel>) :
    Thread() {
    override fun run() {
        while (true) {
            // Without settings nothing is estimated, and the loop tries again after the one-second
            // sleep. Each detection result is read once here and estimated once.
            val detectionResult = globalState.lastDetectionResults
            if (globalState.settings != null && !detectionResult.processed) {
                val liftAngle: Int
                val bph: Int?
                liftAngle = globalState.settings.liftAngle
                // In auto mode bph is null, so the beat rate is left to the estimation.
                if (globalState.settings.auto) {
                    bph = null
                } else {
                    bph = globalState.settings.bph
                }
                val estimation =
                    estimateParameters(
                        detectionResult,
                        liftAngle,
                        bph
                    )
                globalState.lastEstimation = estimation
                // A new list is built and assigned, so code holding the previous list never sees
                // it change.
                globalState.lastEstimations = ArrayList(globalState.lastEstimations).apply {
                    add(estimation)
                }

                // Falls back to 21600 when the estimate has no beat rate.
                globalState.renderBph = estimation.bph ?: 21600


                var oldState: UIModel
                do {
                    oldState = mutableStateFlow.value
                } while (!mutableStateFlow.compareAndSet(oldState, globalState.toUIModel()))

                // The result is marked only after the state and UI are updated, so later passes
                // skip it.
                detectionResult.processed = true
            }
            Thread.sleep(1000)
        }
    }

}
