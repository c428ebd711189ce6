/*
 * Keeps per-position rolling statistics over successive tick samples, so that repeated snapshots
 * of a tick's shape can be turned into one representative shape. Each call to addSample stores the
 * latest sample and pushes the score at each list position into that position's RollingStats. The
 * median, mean and core-mean getters then pair the times of the latest sample with the aggregated
 * score at each position. Callers must feed samples through addSample first; before that, every
 * getter returns an empty WatchTicks.
 */
package com.solnolix.core.detectionalgorithms

import com.solnolix.core.datastructure.RollingStats
import com.solnolix.core.datastructure.WatchTick
import com.solnolix.core.datastructure.WatchTicks

class AmplitudeSample(var history: Int) {
    /**
     * Slot i collects scores from position i of every sample; the list only grows, so a shorter
     * later sample leaves earlier extra slots untouched.
     */
    var data: ArrayList<RollingStats> = ArrayList()
    /**
     * Holds the caller's object itself, not a copy; its times label the output of every getter.
     */
    var lastTicks: WatchTicks = WatchTicks()

    fun addSample(lastTicks: WatchTicks) {
        this.lastTicks = lastTicks
        val ticksList = lastTicks.toList()

        for (i in 0..ticksList.size - 1) {
            // New slots are created lazily, so data always has at least as many entries as the
            // latest sample has ticks, which the getters rely on when indexing data[i].
            if (this.data.size <= i) this.data.add(RollingStats(this.history))
            this.data[i].add(ticksList[i].score)
        }
    }

    fun getMedianSample(): WatchTicks {
        val ticks = WatchTicks()

        if (this.lastTicks.size() > 0) {
            val ticksList = this.lastTicks.toList()

            for (i in 0..ticksList.size - 1) {
                // Example: if position 2 has held scores 3, 9 and 4, the tick at position 2 gets
                // score 4 and the time of position 2 in the latest sample.
                ticks.add(WatchTick(ticksList[i].time, this.data[i].median()))
            }

            return ticks
        } else {
            return WatchTicks()
        }
    }

    fun getMeanSample(): WatchTicks {
        val ticks = WatchTicks()

        if (this.lastTicks.size() > 0) {
            val ticksList = this.lastTicks.toList()

            for (i in 0..ticksList.size - 1) {
                ticks.add(WatchTick(ticksList[i].time, this.data[i].mean()))
            }

            return ticks
        } else {
            return WatchTicks()
        }
    }

    fun getCoreMeanSample(): WatchTicks {
        val ticks = WatchTicks()

        if (this.lastTicks.size() > 0) {
            val ticksList = this.lastTicks.toList()

            for (i in 0..ticksList.size - 1) {
                ticks.add(WatchTick(ticksList[i].time, this.data[i].coreMean()))
            }

            return ticks
        } else {
            return WatchTicks()
        }
    }

    fun getCoreMeanSample(padding: Int): WatchTicks {
        val ticks = WatchTicks()

        if (this.lastTicks.size() > 0) {
            val ticksList = this.lastTicks.toList()

            for (i in 0..ticksList.size - 1) {
                ticks.add(WatchTick(ticksList[i].time, this.data[i].coreMean(padding)))
            }

            return ticks
        } else {
            return WatchTicks()
        }
    }

    fun sum(): DoubleArray {
        return DoubleArray(0)
    }
}
