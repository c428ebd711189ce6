/*
 * Carries a fitted line's intercept b0, slope b1 and a residuals figure, and evaluates the line at
 * a given x.
 */
package com.solnolix.lib.regression;

public class LinearRegressionResult {

    private final double b0;

    private final double b1;

    /**
     * Both regression classes here pass 0.0.
     */
    private final double residuals;

    public LinearRegressionResult(double b0, double b1, double residuals) {
        this.b0 = b0;
        this.b1 = b1;
        this.residuals = residuals;
    }

    public double getResiduals() {
        return residuals;
    }

    public double getB0() {
        return b0;
    }

    public double getB1() {
        return b1;
    }

    public double evaluate(double val) {
        // For b0 = 1 and b1 = 2, evaluate(3) returns 7.
        return b0 + b1 * val;
    }

    @Override
    public String toString() {
        return "LinearRegressionResult{" +
                "b0=" + b0 +
                ", b1=" + b1 +
                " reziduals" + residuals +
                '}';
    }
}
