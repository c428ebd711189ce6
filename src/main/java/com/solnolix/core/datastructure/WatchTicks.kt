/*
 * Holds an ordered run of timed, scored ticks and derives new tick runs from it by windowing,
 * smoothing, filtering and peak picking. Every derived run is a new WatchTicks built by appending
 * in the source order, so the source is never changed. Several methods stop scanning or drop
 * entries once a time gap is exceeded, which only gives sensible results when ticks were appended
 * in ascending time. The position estimators chain these steps: an optional low-pass filter, then
 * peak extraction, then a score threshold, and the last qualifying peak wins.
 */
package com.solnolix.core.datastructure

import com.solnolix.core.algorithms.blackHarrisAsArray
import com.solnolix.core.algorithms.squareWindowAsArray
import java.util.LinkedList
import java.util.PriorityQueue
import java.util.Spliterator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class WatchTicks : Iterable<WatchTick> {
    /**
     * Insertion order is kept as is and never re-sorted; first() and last() are the oldest and
     * newest appended ticks, not the earliest and latest times.
     */
    var q: LinkedList<WatchTick> = LinkedList()

    fun add(watchTick: WatchTick) {
        q.add(watchTick)
    }

    /**
     * Trims from the front until the span from the oldest kept tick to the new one is below the
     * limit. For example, with limit 10.0, a first tick at 0.0 and a new tick at 10.0, the first
     * tick is dropped. A limit of zero or less also removes the new tick.
     */
    fun add(watchTick: WatchTick, onlyKeepLastSeconds: Double) {
        q.add(watchTick)
        while (!q.isEmpty() && (watchTick.time - first().time) >= onlyKeepLastSeconds) {
            q.removeFirst()
        }
    }

    /**
     * Extract value around a reference time point during a given interval.
     */
    fun extract(refTime: Double, intervalInSec: Double): WatchTicks {
        val effectiveData = WatchTicks()
        for (i in q) {
            if (abs(i.time - refTime) <= (intervalInSec / 2.0)) {
                effectiveData.add(i)
            }
        }
        return effectiveData
    }

    fun extract(refTime: Double, beforePeriodInSec: Double, afterPeriodInSec: Double): WatchTicks {
        val effectiveData = WatchTicks()
        for (i in q) {
            val delay = abs(refTime - i.time)
            // A tick exactly at refTime counts as "before". The two conditions exclude each other,
            // so no tick is added twice.
            if (i.time <= refTime && delay <= beforePeriodInSec) {
                effectiveData.add(i)
            }
            if (refTime < i.time && delay <= afterPeriodInSec) {
                effectiveData.add(i)
            }
        }
        return effectiveData
    }

    fun toList(): List<WatchTick> {
        return ArrayList(q)
    }

    fun toArray(): Array<WatchTick> {
        return q.toTypedArray()
    }

    fun addAll(list: List<WatchTick>?): WatchTicks {
        if (list != null) {
            for (it in list) {
                add(it)
            }
        }
        return this
    }

    fun firstTicks(intervalInSeconds: Double): WatchTicks {
        val ret = WatchTicks()
        for (it in q) {
            // The span is measured from the oldest tick. On an empty run the loop body never runs,
            // so first() is not reached.
            if (it.time - first().time <= intervalInSeconds) {
                ret.add(it)
            }
        }
        return ret
    }

    fun lastTicks(intervalInSeconds: Double): WatchTicks {
        val ret = WatchTicks()
        for (it in q) {
            if (last().time - it.time <= intervalInSeconds) {
                ret.add(it)
            }
        }
        return ret
    }

    fun asSecond(): List<Double> {
        val data = ArrayList<Double>()
        for (it in q) {
            data.add(it.time)
        }
        return data
    }

    /**
     * The period in seconds is 3600 / bph, so 18000 bph gives 0.2 s and a tick at 1.23 s maps to
     * about 0.03 s, its phase within one beat.
     */
    fun asBphMod(bph: Int): List<Double> {
        val data = ArrayList<Double>()
        val period = 1.0 / (bph / 3600.0)
        for (it in this) {
            data.add(it.time % period)
        }
        return data
    }

    /**
     * Returns 0.0 if the tick is absent. Otherwise it takes up to 11 neighbours (five on each
     * side, clipped at the ends), keeps the five highest scores and returns their score-weighted
     * mean time. For example, times 1.0 and 1.1 with scores 3 and 1 give (3.0 + 1.1) / 4 = 1.025.
     */
    fun averagedTimeAroundTick(tick: WatchTick): Double {
        // firstFilter, the grid near the tick
        val array = toArray()
        var indexOfTick = -1
        for (i in array.indices) {
            if (abs(array[i].time - tick.time) <= 0.0000001) {
                indexOfTick = i
                break
            }
        }
        // Tick not contained in the data
        if (indexOfTick < 0) {
            return 0.0
        }

        // Sort base on score
        val localTicks = PriorityQueue<WatchTick> { a, b -> -(a.score.compareTo(b.score)) }
        for (i in max(0, indexOfTick - 5)..min(indexOfTick + 5, array.size - 1)) {
            localTicks.add(array[i])
        }

        // Calculate weighted average time around the tick.
        var avg = 0.0
        var countPoints = 0.0
        for (i in 0 until 5) {
            if (localTicks.size <= 0) {
                continue
            }
            val local = localTicks.poll()
            avg += local.time * local.score
            countPoints += local.score
        }
        return avg / countPoints
    }

    /**
     * Estimate the maximum position of a ticks
     */
    fun estimatePositionMax(): WatchTick? {
        val positionWithLimits = toArray()

        // max audio score
        var maxScore = 0.0
        // Finds the highest score within 25 ms of the last tick, which serves as the noise
        // reference. A peak must then exceed 110% of it, and the latest such peak is returned.
        for (i in positionWithLimits.size - 1 downTo 0) {
            if (positionWithLimits[positionWithLimits.size - 1].time - positionWithLimits[i].time < 0.025) {
                maxScore = max(maxScore, positionWithLimits[i].score)
            }
        }
        // 110% of max audio score limits for tick
        val threshold = maxScore * 1.1
        // positionImpact place of the tick
        val peaks = extractPeaks(0.002)
        for (i in peaks.size - 1 downTo 0) {
            if (peaks[i].score > threshold)
                return peaks[i]
        }
        return null
    }

    /**
     * Estimate position by using peaks take the last
     */
    fun estimatePositionFromRight(): PositionEstimate {
        // Smooths with alpha 0.3 and takes the score spread of the last 40 ms as noise. A peak
        // needs to exceed minScore by 1.5 times that spread; for example, a max of 2 and a min of
        // 1 give threshold 1.5, so a peak needs a score above 2.5. The filtered series is returned
        // alongside the estimate either way.
        val lowPassFiltered = lowPassFilter(0.3)
        val lastTicks = lowPassFiltered.lastTicks(0.04)
        val maxScore = lastTicks.maxScore().score
        val minScore = lastTicks.minScore().score

        val threshold = (maxScore - minScore) * 1.5
        val peaks = lowPassFiltered.extractPeaks(0.003)
        val filteredPeaks = peaks.filter {
            (it.score - minScore) > threshold
        }
        return if (filteredPeaks.isNotEmpty()) {
            PositionEstimate(
                    estimation = filteredPeaks.last(),
                    sample = lowPassFiltered
            )
        } else {
            PositionEstimate(
                    estimation = null,
                    sample = lowPassFiltered
            )
        }
    }

    /**
     * Estimate the position of a tick:
     * the last peak rising above the threshold of the running maximum
     */
    fun estimatePosition(threshold: Double): WatchTick {
        val peaks = extractPeaks(0.0015)
        var localMax = first()

        val baseScore = minScore().score

        var max = localMax.score - baseScore
        // peaks[0] is skipped and the running maximum starts from the first tick. Each later peak
        // above threshold times the running maximum replaces the candidate, so the last qualifying
        // peak wins.
        for (i in 1 until peaks.size) {
            if ((peaks[i].score - baseScore) > max * threshold) {
                localMax = peaks[i]
            }
            max = max(max, peaks[i].score - baseScore)
        }
        return localMax
    }

    fun smooth(windowSize: Int): WatchTicks {
        val smooth = WatchTicks()
        val wtmp = toList()
        val window = blackHarrisAsArray(windowSize)
        // The output has wtmp.size - window.size entries, and none if the data is shorter than
        // the window. Each entry takes the time of the tick windowSize/2 past the window start and
        // is normalised by the weight sum.
        for (i in 0 until wtmp.size - window.size) {
            var sum = 0.0
            var scale = 0.0
            for (j in window.indices) {
                val v = wtmp[i + j].score * window[j]
                sum += v
                scale += window[j]
            }
            smooth.add(WatchTick(wtmp[windowSize / 2 + i].time, sum / scale))
        }
        return smooth
    }

    /**
     * Smooth the scores with a square window
     */
    fun smoothSquare(windowSize: Int): WatchTicks {
        val smooth = WatchTicks()
        val wtmp = toList()
        val window = squareWindowAsArray(windowSize)
        for (i in 0 until wtmp.size - window.size) {
            var sum = 0.0
            var scale = 0.0
            for (j in window.indices) {
                val v = wtmp[i + j].score * window[j]
                sum += v
                scale += window[j]
            }
            smooth.add(WatchTick(wtmp[windowSize/2+i].time, sum / scale))
        }
        return smooth
    }

    /**
     * Shifts every time so that the oldest tick sits at 0.0, for example times 3.5 and 3.7 become
     * 0.0 and about 0.2. Scores are kept unchanged.
     */
    fun resetToZeroIndex(): WatchTicks {
        val wt = WatchTicks()
        val zero = first().time
        for (i in q) {
            wt.add(WatchTick(i.time - zero, i.score))
        }
        return wt
    }

    /**
     * Matches on time alone within 1e-6 seconds and returns the first matching position.
     */
    fun findIndex(watchTick: WatchTick): Int {
        for (i in 0 until q.size) {
            if (abs(q[i].time - watchTick.time) < 0.000001) {
                return i
            }
        }
        return 0
    }

    fun maxScore(): WatchTick {
        // The search starts at 0.0, so if no score is positive the oldest tick is returned.
        var max = 0.0
        var ret = first()
        for (i in q) {
            if (i.score > max) {
                max = i.score
                ret = i
            }
        }
        return ret
    }

    fun minScore(): WatchTick {
        var ret = first()
        for (i in q) {
            if (i.score < ret.score) {
                ret = i
            }
        }
        return ret
    }

    /**
     * A single filter instance is seeded with the first score and carries its state across all
     * ticks in order. Times are copied unchanged.
     */
    fun lowPassFilter(alpha: Double): WatchTicks {
        val ret = WatchTicks()
        var lpf: LowPassFilter? = null
        for (it in q) {
            val v = it.score
            val time = it.time
            if (lpf == null) {
                lpf = LowPassFilter(alpha, v)
            }
            val lowPassFilterV = lpf.invoke(v)
            ret.add(WatchTick(time, lowPassFilterV))
        }
        return ret
    }


    /**
     * Mirrors lowPassFilter, but the filter is built from alpha alone rather than seeded with the
     * first score.
     */
    fun highPassFilter(alpha: Double): WatchTicks {
        val ret = WatchTicks()
        var hpf: HighPassFilterAlpha? = null
        for (it in q) {
            val v = it.score
            val time = it.time
            if (hpf == null) {
                hpf = HighPassFilterAlpha(alpha)
            }
            val highPassFilterV = hpf.invoke(v)
            ret.add(WatchTick(time, highPassFilterV))
        }
        return ret
    }

    fun first(): WatchTick {
        return q.first()
    }

    /**
     * Positions are counted in the half-open range [startInclusive, endExclusive). Only positive
     * scores can win, and null means nothing in range scored above zero.
     */
    fun maxScore(startInclusive: Int, endExclusive: Int): WatchTick? {
        var score = 0.0
        var refValue: WatchTick? = null
        var index = 0
        for (value in q) {
            if (index in startInclusive until endExclusive) {
                if (value.score > score) {
                    score = value.score
                    refValue = value
                }
            }
            index++
        }
        return refValue
    }

    /**
     * Tracks a running maximum. Once a tick lies more than timeInSec from that maximum, the
     * maximum is emitted and tracking restarts at that tick. Throws on an empty run because all[0]
     * is read.
     */
    fun extractPeaksSlidingWindow(timeInSec: Double): List<WatchTick> {
        val peaks = ArrayList<WatchTick>()
        val all = ArrayList(q)
        var localMax = all[0]
        for (i in 1 until all.size) {
            if (all[i].score > localMax.score) {
                localMax = all[i]
            }
            if (abs(all[i].time - localMax.time) > timeInSec) {
                peaks.add(localMax)
                localMax = all[i]
            }
        }
        return peaks
    }

    /**
     * Span from the oldest to the newest tick; a single tick gives 0.0.
     */
    fun measurementPeriodInSeconds(): Double {
        return if (isEmpty()) {
            0.0
        } else {
            last().time - first().time
        }
    }

    /**
     * Extract the ticks that are local maxima: no neighbour within
     * [timeDiffInSeconds] scores as high or higher.
     *
     * The given interval is used for searching data range in negative and positive time direction.
     */
    fun extractPeaks(timeDiffInSeconds: Double): List<WatchTick> {
        // Both neighbour scans stop at the first tick beyond the time limit, so each tick only
        // compares against its time-adjacent run. Equal scores disqualify both ticks, so a flat
        // top of two equal values yields no peak.
        val peaks = ArrayList<WatchTick>()
        val all = ArrayList(q)
        for (x in all.indices) {
            var isPeak = true
            for (i in x + 1 until all.size) {
                if (abs(all[x].time - all[i].time) > timeDiffInSeconds) {
                    break
                }
                if (all[i].score >= all[x].score) {
                    isPeak = false
                }
            }
            for (i in x - 1 downTo 0) {
                if (abs(all[x].time - all[i].time) > timeDiffInSeconds) {
                    break
                }
                if (all[i].score >= all[x].score) {
                    isPeak = false
                }
            }
            if (isPeak) {
                peaks.add(all[x])
            }
        }
        return peaks
    }

    operator fun get(index: Int): WatchTick {
        return q[index]
    }

    fun size(): Int {
        return q.size
    }

    fun last(): WatchTick {
        return q.last()
    }

    override fun iterator(): Iterator<WatchTick> {
        return q.iterator()
    }

    override fun spliterator(): Spliterator<WatchTick> {
        return q.spliterator()
    }

    fun isEmpty(): Boolean {
        return q.isEmpty()
    }
}
