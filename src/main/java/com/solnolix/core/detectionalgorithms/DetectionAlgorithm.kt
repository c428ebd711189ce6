/*
 * Common contract of detectors: feed audio batches in order, optionally set the expected bph, and
 * report the detector type.
 */
package com.solnolix.core.detectionalgorithms

import com.solnolix.core.DetectionResult
import com.solnolix.core.SoundBatch

interface DetectionAlgorithm {
    @Throws(CloneNotSupportedException::class)
    fun analyze(batch: SoundBatch): DetectionResult
    fun setBPH(bph: Int)
    fun getType(): DetectionAlgorithmType
}
