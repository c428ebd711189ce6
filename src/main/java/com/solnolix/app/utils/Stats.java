/*
 * Static helpers over List<Double>: mean, sum, population variance and standard deviation built on
 * mean, and an ordinary least-squares line fit returning intercept, slope and point count.
 */
package com.solnolix.app.utils;

import java.util.List;

/**
 * Calculates common statistics.
 */
public class Stats {

    /**
     * An empty list returns 0 instead of dividing by zero; null elements fail when they are
     * unboxed in the loop.
     */
    public static double mean(List<Double> values) {
        double sum = 0.0;
        for (double a : values) {
            sum += a;
        }
        if(values.size() == 0) {
            return 0;
        }
        return sum / values.size();
    }

    public static double sum(List<Double> values) {
        double sum = 0.0;
        for (Double a : values) {
            sum += a;
        }
        return sum;
    }

    public static double stddev(List<Double> values) {
        return Math.sqrt(variance(values));
    }

    /**
     * Population variance divides by n, unlike RollingStats: 1, 2, 3 gives 2/3. An empty list
     * throws.
     */
    public static double variance(List<Double> values) {
        if (values.size() == 0) {
            throw new IllegalArgumentException("at least one element is needed");
        }
        double sq = 0;
        double average = mean(values);
        for (int i = 0; i < values.size(); i++) {
            sq += Math.pow((values.get(i) - average), 2);
        }
        return sq / values.size();
    }

    /**
     * Uses b1 = Σ(x−x̄)(y−ȳ)/Σ(x−x̄)² and b0 = ȳ − b1·x̄. For x = 0, 1, 2 and y = 1, 3, 5: num =
     * 4, den = 2, so b1 = 2 and b0 = 1. If all x are equal, or the lists are empty, den is 0 and
     * b1 comes out NaN or infinite.
     */
    public static SimpleLinearRegressionResult linearRegression(List<Double> x, List<Double> y) throws IllegalArgumentException {
        if (x.size() != y.size()) {
            throw new IllegalArgumentException("x and y must have the same size");
        }
        double xAvg = Stats.mean(x);
        double yAvg = Stats.mean(y);
        double num = 0;
        double den = 0;
        for (int i = 0; i < y.size(); i++) {
            num += (x.get(i) - xAvg) * (y.get(i) - yAvg);
            den += (x.get(i) - xAvg) * (x.get(i) - xAvg);
        }
        double b1 = num / den;
        double b0 = yAvg - b1 * xAvg;
        return new SimpleLinearRegressionResult(b0, b1, x.size());
    }

    /**
     * Holder with no setters; datapoints is the size of x.
     */
    public static class SimpleLinearRegressionResult {

        private double b0;
        private double b1;
        private int datapoints;

        public SimpleLinearRegressionResult(double b0, double b1, int datapoints) {
            this.b0 = b0;
            this.b1 = b1;
            this.datapoints = datapoints;
        }

        public double getB0() {
            return b0;
        }

        public double getB1() {
            return b1;
        }

        public int getDatapoints() {
            return datapoints;
        }

        @Override
        public String toString() {
            return "SimpleLinearRegressionResult{" +
                    "b0=" + b0 +
                    ", b1=" + b1 +
                    ", datapoints=" + datapoints +
                    '}';
        }
    }
}
