/*
 * Fits a line by repeated medians. For each point, it takes the median slope and the median
 * intercept over the lines joining that point to every other point. It then returns the median of
 * those per-point slopes and the median of those per-point intercepts.
 */
@file:JvmName("RepeatedMedianRegressionKt")

package com.solnolix.core.regression

import com.solnolix.core.statistics.Stats

fun repeated_median_regression(x:DoubleArray, y:DoubleArray): LinearRegressionResult {
    //compute every posible slope between (xi,yi) and (xj, yj)
    val slopesOfIndex = ArrayList<Double>()
    val interceptOfIndex = ArrayList<Double>()

    for (i in x.indices) {
        val slopes = ArrayList<Double>()
        val intercepts = ArrayList<Double>()

        // Each pair is visited from both ends, so it counts toward both points' medians.
        for (j in x.indices)
            if (i != j) {
                val slope = (y[i] - y[j]) / (x[i] - x[j])
                slopes.add(slope)
                intercepts.add(y[i] - slope * x[i])
            }

        slopesOfIndex.add(Stats.median(slopes))
        interceptOfIndex.add(Stats.median(intercepts))
    }

    val b1 = Stats.median(slopesOfIndex)
    val b0 = Stats.median(interceptOfIndex)

    return LinearRegressionResult(b0,b1)
}
