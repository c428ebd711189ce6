package com.solnolix.core.regression

/**
 * residuals defaults to 0.0; the regressions here never set it.
 */
data class LinearRegressionResult(val b0:Double, val b1:Double, val residuals: Double = 0.0){
    override fun toString(): String {
        return "LinearRegressionResult{" +
                "b0=" + b0 +
                ", b1=" + b1 +
                " residuals" + residuals +
                "}"
    }

    /**
     * Computes the value of the estimated function: b0 + b1*x
     */
    fun evaluate(x:Double): Double {
        // For example, b0=1 and b1=2 at x=3 give 7.
        return b0 + b1*x
    }
}
