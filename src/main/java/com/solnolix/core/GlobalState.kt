/*
 * Holds mutable session state (buffered sound batches, detection and estimation results, timing
 * figures and settings) and turns it into a UIModel snapshot. toUIModel passes fields
 * positionally, truncating compensation to an Int and reporting only the buffer's current size
 * rather than its contents. reset keeps the last detection as prevTrace, then clears results,
 * estimations, buffered batches and the processed interval.
 */
package com.solnolix.core

import com.solnolix.core.detectionalgorithms.DetectionAlgorithm
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType
import com.solnolix.core.detectionalgorithms.SampleRate
import com.solnolix.core.detectionalgorithms.Standard
import com.solnolix.core.estimations.EstimationsResult
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue

data class GlobalState(
    var prevTrace: Trace = Trace(timestamp = 0),
    var lastDetectionResults: DetectionResult = DetectionResult(),
    var soundBuffer: BlockingQueue<SoundBatch> = ArrayBlockingQueue(200),
    var stop: Boolean = true,
    var currentAnalyzer: DetectionAlgorithm = Standard(SampleRate.S44100),
    var settings: Settings = Settings(),
    var startTimestamp: Long = 0,
    var processedTimeInterval: Double = 0.0,
    var batchProcessingTimes: ArrayList<Double> = ArrayList(),
    var lastProcessingTime: Double = 0.0,
    var compensation: Double = 0.0,
    var lastEstimation: EstimationsResult = EstimationsResult(),
    var lastEstimations: ArrayList<EstimationsResult> = ArrayList(),
    var renderBph: Int = 21600,
    var currentDetectionAlgorithm: DetectionAlgorithmType = DetectionAlgorithmType.Default,
    ) {

    fun toUIModel(): UIModel {
        return UIModel(
            lastDetectionResults,
            lastEstimation,
            renderBph,
            settings,
            compensation.toInt(),
            stop,
            lastProcessingTime,
            processedTimeInterval,
            prevTrace,
            lastEstimations,
            soundBuffer.size
        )
    }

    fun reset() {
        // Built before the clears below so the last ticks and timestamp survive; compensation is
        // truncated, e.g. 2.9 becomes 2.
        prevTrace = Trace(compensation.toInt(), lastDetectionResults.ticks, renderBph, lastDetectionResults.timestamp)
        soundBuffer.clear()
        lastDetectionResults = DetectionResult()
        lastEstimation = EstimationsResult()
        lastEstimations = ArrayList()
        processedTimeInterval = 0.0
    }
}
