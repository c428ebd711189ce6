/*
 * Lists the selectable detection algorithms, each with an id, a display description and a factory
 * that builds it for a sample rate.
 */
package com.solnolix.core.detectionalgorithms

enum class DetectionAlgorithmType(
    var id: String,
    var description: String,
    var builder: (SampleRate) -> DetectionAlgorithm,
    var stereo: Boolean = false,
) {
    Classic("classic", "Classic", { Classic(it) }),
    Default("default", "Default", { Standard(it) }),
    Experimental("experimental", "Experimental", { Experimental(it) }),
}
