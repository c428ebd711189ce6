/*
 * Builds the detection algorithm chosen in the settings for the given sample rate, fixing its BPH
 * from the settings unless auto mode is on.
 */
package com.solnolix.core.detectionalgorithms

import com.solnolix.core.GlobalState

fun buildDetectionAlgorithm(
    globalState: GlobalState,
    sampleRate: SampleRate,
): DetectionAlgorithm {
    val builtAlgorithm = globalState.settings.detectionAlgorithm.builder(sampleRate)
    if (!globalState.settings.auto) {
        builtAlgorithm.setBPH(globalState.settings.bph)
    }

    return builtAlgorithm
}
