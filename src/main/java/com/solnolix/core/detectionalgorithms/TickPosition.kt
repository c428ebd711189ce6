/*
 * Locates ticks inside amplitude slices and checks whether a tick sequence fits a beat rate.
 * extractTickAndSample cuts a 600-value slice around a candidate tick, lets a position estimator
 * choose the true onset within it, and re-cuts the slice around the corrected position. The
 * estimators subtract the slice median, take windowed Goertzel magnitudes of bins 0 and 1 over a
 * short sliding window, and pick the best-scoring index after 15. inLine measures how well the
 * last tick lines up with earlier ones at whole multiples of a beat length.
 */
package com.solnolix.core.detectionalgorithms

import com.solnolix.core.algorithms.blackHarrisAsArray
import com.solnolix.core.algorithms.goertzelMagnitudeFast
import com.solnolix.core.datastructure.CircularArray
import com.solnolix.core.datastructure.WatchTick
import com.solnolix.core.estimations.waveLength
import com.solnolix.core.statistics.Stats
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The default estimator returns 300, the slice centre, which leaves the candidate position
 * unchanged.
 */
fun extractTickAndSample(potentialTickIndex: Long, index: Long, dft: CircularArray, positionEstimate: (data: DoubleArray) -> Int = { 300 }): TickAndDFTSample {
    val potentialSample = extractAmplitudeSample(dft, potentialTickIndex.toInt(), index.toInt())

    val start = positionEstimate(potentialSample)

    // Each slice entry stands for 8 samples, so an offset from the centre is scaled back by 8;
    // e.g. start 310 and candidate 44100 give 44180, about 1.0018 s.
    val tickIndex = (start - 300) * 8 + potentialTickIndex
    val tick = WatchTick(tickIndex / 44100.0, 0.0)

    return TickAndDFTSample(
        tick = tick,
        sample = extractAmplitudeSample(dft, tickIndex.toInt(), index.toInt()),
        correction = start,
    )
}

/**
 * Five-point moving average; the first two and last two entries stay 0, and arrays shorter than 5
 * come back all zero.
 */
fun smoothDFT(data: DoubleArray): DoubleArray {
    val newData = DoubleArray(data.size)

    // smooth init
    for (i in 2..data.size - 3) {
        newData[i] = (data[i - 2] + data[i - 1] + data[i] + data[i + 1] + data[i + 2]) / 5.0
    }

    return newData;
}

fun getTickPositionEstimateExperimental(data: DoubleArray): Int {
    // Returned unchanged when no index after 15 reaches a positive score.
    var start = 300

    val dataDFT = DoubleArray(data.size)
    val runningMax = DoubleArray(data.size)

    val median = Stats.median(data)

    val windowSize = 12
    var score = 0.0

    val windows = blackHarrisAsArray(windowSize)
    var windowData = CircularArray(windowSize)

    for (i in 0..data.size - 1) {
        windowData.add(data[i] - median)
        // Subtracting the median first means flat stretches at the typical level give near-zero
        // magnitudes.
        dataDFT[i] = goertzelMagnitudeFast(windowData, 0, windowSize, windows) + goertzelMagnitudeFast(windowData, 1, windowSize, windows)
    }

    runningMax[0] = dataDFT[0]

    for (i in 1..data.size - 1) {
        // runningMax[i] holds the largest dataDFT value from 0 through i.
        runningMax[i] = max(runningMax[i - 1], dataDFT[i])

        if (i > 15) {
            // Rewards a strong response that follows an earlier strong one; e.g. dataDFT 4 with
            // runningMax 10 fifteen steps back scores 4 + 3 = 7.
            val newScore = dataDFT[i] + runningMax[i - 15] * 0.3

            // Strict comparison keeps the earliest index when scores tie.
            if (newScore > score) {
                score = newScore
                start = i
            }
        }
    }

    return start
}

/**
 * Picks the index after 15 with the largest median-removed Goertzel response over a 16-value
 * window, or 300 if none is positive.
 */
fun getTickPositionEstimateStandard(data: DoubleArray): Int {
    var start = 300

    val dataDFT = DoubleArray(data.size)
    val runningMax = DoubleArray(data.size)

    var score = 0.0

    peakIndexes(data)

    // window beat
    val median = Stats.median(data)

    val windowSize = 16
    val windows = blackHarrisAsArray(windowSize)
    var windowData = CircularArray(windowSize)

    for (i in 0..data.size - 1) {
        windowData.add(data[i] - median)
        dataDFT[i] = goertzelMagnitudeFast(windowData, 0, windowSize, windows) + goertzelMagnitudeFast(windowData, 1, windowSize, windows)
    }

    runningMax[0] = dataDFT[0]

    for (i in 1..data.size - 1) {
        runningMax[i] = dataDFT[i]

        // Strict comparison means the first of equal maxima wins.
        if (i > 15) if (runningMax[i] > score) {

            score = runningMax[i]
            start = i

        }
    }

    return start
}

// Indexes that are strict maxima within +/- window; a tiny index term breaks ties
fun peakIndexes(x: DoubleArray, window: Int = 8): List<Int> {
    val start = window
    val end = x.size - window

    val tmp = ArrayList<Int>()

    for (index in start..end - 1) {
        var isPeak = true

        (1..(window - 1)).forEach { i ->
            if (x[index - i] + (index - i) * 0.000001 >= x[index] + index * 0.000001) {
                isPeak = false
            }
            if (x[index] + index * 0.000001 <= x[index + i] + (index + i) * 0.000001) {
                isPeak = false
            }
        }

        if (isPeak) {
            tmp.add(index)
        }
    }

    return tmp
}

/**
 * Needs at least three ticks; with setBph null every listed rate is tried, otherwise only setBph.
 */
fun inLine(ticks: List<WatchTick>, setBph: Int?): Boolean {
    if (ticks.size >= 3) {
        val tick = ticks.last()

        val bphArray: Array<Int?> = arrayOf(14400, 18000, 19800, 25200, 21600, 36000)

        val goodBphs = when (setBph) {
            null -> bphArray
            else -> arrayOf(setBph)
        }
        val edge = 441
        var ok = false

        for (myBPH in goodBphs) {
            val length = waveLength(myBPH!!)

            var score = 0
            // Compares the last tick with up to seven earlier ticks, fewer when the list is
            // shorter.
            for (i in 1..(4 + 3)) {
                if (ticks.size - 1 - i >= 0) {
                    val interval = tick.time - ticks[ticks.size - 1 - i].time

                    val inLine = interval / length

                    // Distance from the nearest whole multiple of the beat length; e.g. length 100
                    // and interval 205 give ratio 2.05, rounded to 2, so fit is 5.
                    val fit = abs(interval - inLine.roundToInt() * length)

                    if (fit < edge) score += 1

                }
            }


            // One rate with three fitting intervals is enough for a true result.
            if (score >= 3) {
                ok = true
            }
        }

        return ok
    }

    return false
}
