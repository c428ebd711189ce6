package com.solnolix.core

import com.solnolix.core.datastructure.WatchTicks
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType

/**
 * What a detection algorithm returns for one batch of sound. amplitudeSample is the median window
 * the amplitude is estimated from, lastTickSample the window of the last tick; processingTime and
 * avgProcessingTime are in ms, processedTimeInterval is the seconds of audio in the batch.
 */
data class DetectionResult(
    val ticks: WatchTicks = WatchTicks(),
    val amplitudeSample: WatchTicks = WatchTicks(),
    val lastTickSample: WatchTicks = WatchTicks(),
    val estimationSample: WatchTicks = WatchTicks(),
    val fftDistribution: Array<DoubleArray> = arrayOf(),
    val processingTime: Long = 0,
    val avgProcessingTime: Double = 0.0,
    val type: DetectionAlgorithmType = DetectionAlgorithmType.Default,
    val processedTimeInterval: Double = 0.0,
    val setBph: Int? = null,
    val timestamp: Long = System.currentTimeMillis(),
    var processed: Boolean = false,
)
