/*
 * Fits the least-squares line y = b0 + b1·x, with one overload for lists and one for arrays that
 * run the same steps. Each takes both means and sums the cross and squared deviations from them.
 * It divides those sums for the slope and sets the intercept so the line passes through the means.
 */
@file:JvmName("LinearRegressionKt")

package com.solnolix.core.regression

import com.solnolix.core.statistics.Stats

/**
 * Computes linear regression between Xi and Yi
 */
fun linearRegression(x:List<Double>, y:List<Double>): LinearRegressionResult {
    // Lengths are checked first, so a mismatch fails before any mean is computed.
    if (x.size != y.size) {
        throw IllegalArgumentException("x and y must have the same size")
    }

    val x_ = Stats.mean(x);
    val y_ = Stats.mean(y);

    var numB1 = 0.0;
    var denB1 = 0.0;

    for (i in y.indices) {
        numB1 += ((x[i] - x_) * (y[i] - y_));
        denB1 += ((x[i] - x_) * (x[i] - x_));
    }

    // Example: x = [1,2,3] and y = [2,4,6] give means 2 and 4, num 4 and den 2, so b1 = 2 and b0 =
    // 0.
    val b1 = numB1 / denB1
    val b0 = y_ - b1 * x_

    return LinearRegressionResult(b0,b1);
}

/**
 * Computes linear regression between Xi and Yi
 */
fun linearRegression(x:DoubleArray, y:DoubleArray): LinearRegressionResult {
    if (x.size != y.size) {
        throw IllegalArgumentException("x and y must have the same size")
    }

    val x_ = Stats.mean(x);
    val y_ = Stats.mean(y);

    var numB1 = 0.0;
    var denB1 = 0.0;

    for (i in y.indices) {
        numB1 += ((x[i] - x_) * (y[i] - y_));
        denB1 += ((x[i] - x_) * (x[i] - x_));
    }

    val b1 = numB1 / denB1
    val b0 = y_ - b1 * x_

    return LinearRegressionResult(b0,b1);
}
