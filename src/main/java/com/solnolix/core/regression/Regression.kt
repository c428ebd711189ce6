/*
 * Declares a strategy that fits a line to paired x and y lists.
 */
package com.solnolix.core.regression

interface Regression {
    fun estimate(x_: List<Double>, y_: List<Double>): LinearRegressionResult
}
