package com.solnolix.core

import com.solnolix.core.estimations.EstimationsResult
import java.util.ArrayList

/**
 * UI model - holds the state of the app shown by the UI
 */
data class UIModel(
    val lastDetectionResults: DetectionResult = DetectionResult(),
    var lastEstimation: EstimationsResult = EstimationsResult(),
    var renderBph: Int = 6 * 3600, // default beat rate used for rendering
    var settings: Settings = Settings(),
    var compensation: Int = 0,
    var stop: Boolean = true,
    var lastProcessingTime: Double = 0.0,
    var processedTimeInterval: Double = 0.0,
    var prevTrace: Trace = Trace(timestamp = 0),
    var lastEstimations: ArrayList<EstimationsResult> = arrayListOf(),
    val soundQueueSize: Int = 0
)
