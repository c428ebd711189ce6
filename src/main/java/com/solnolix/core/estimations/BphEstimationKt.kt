/*
 * Picks the bph whose period best aligns the recent tick times. A user setting wins outright. With
 * at least 25 ticks, a bph stored in the result comes next; otherwise each fixed candidate is
 * scored by phase coherence. A guess is returned only if the best score exceeds 0.2.
 */
@file:JvmName("BphEstimationKt")

package com.solnolix.core.estimations

import com.solnolix.core.DetectionResult
import com.solnolix.core.datastructure.WatchTicks
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

fun estimateBph(result: DetectionResult,
                setBph: Int?
) : Int? {
    // user set bph
    if (setBph != null)
        return setBph

    val currentTicks = result.ticks.lastTicks(20.0)

    if (currentTicks.size() < 25)
        return null

    // Checked only after the tick count, so too few ticks yields null even when this is set.
    if (result.setBph != null)
        return result.setBph

    val bphs = arrayOf(18000, 19800, 21600, 25200, 28800, 36000)

    // bestMatch stays 21600 only when no score is positive, and then the 0.2 check returns null.
    var bestMatch = 21600
    var maxScore = 0.0

    bphs.indices.forEach { i ->
        val bph = bphs[i]
        val score = bphScore(bph, currentTicks)
        if (score > maxScore) {
            maxScore = score
            bestMatch = bph
        }
    }

    return if (maxScore > 0.2) bestMatch else null
}

fun bphScore(bph: Int, ticks: WatchTicks): Double {
    val freq = bph.toDouble() / 3600.0 //Hz
    val period = 1/freq
    var sum_real = 0.0
    var sum_im = 0.0
    // Each tick adds a unit vector at its phase within the candidate period, so evenly spaced
    // ticks add up while others cancel.
    ticks.forEach { tick ->
        val phase = tick.time / period * PI * 2

        val real = cos(phase)
        val im = sin(phase)

        sum_real += real
        sum_im += im

    }
    // Dividing by the expected beat count makes a fully aligned beat-rate sequence score about 1.
    val expectedBeats = ticks.measurementPeriodInSeconds()*freq
    return sqrt(sum_real*sum_real + sum_im*sum_im)/expectedBeats
}

fun waveLength(bph: Int): Double {
    val freq = bph.toDouble() / 3600.0 //Hz
    // This is the period multiplied by 44100.
    return 44100.0 / freq
}

fun waveLengthSeconds(bph: Int): Double {
    val freq = bph.toDouble() / 3600.0 //Hz
    return 1 / freq
}
