/*
 * Holds configuration values that all have defaults, so a no-argument Settings() gives a complete
 * configuration, and as a data class it supports copy() and field-by-field equality.
 */
package com.solnolix.core

import com.solnolix.app.renderengine.ColorProfile
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType
import com.solnolix.core.detectionalgorithms.SampleRate
import com.solnolix.core.model.ScreenMode

/**
 * Every property is a var, so any code holding the same instance sees changes made through it.
 */
data class Settings(
    var bph: Int = 21600,
    var auto: Boolean = true,
    var showPrevTrace: Boolean = false,

    var screenMode: ScreenMode = ScreenMode.BASIC,
    var colorProfile: ColorProfile = ColorProfile.LIGHT,

    var detectionAlgorithm: DetectionAlgorithmType = DetectionAlgorithmType.Default,

    var continuous: Boolean = false,

    var liftAngle: Int = 52,

    var showMicSelection: Boolean = false,
    var selectedMic: Int = 0,
    var measurementTime: Int = 60,
    var sampleRate: SampleRate = SampleRate.S44100
)
