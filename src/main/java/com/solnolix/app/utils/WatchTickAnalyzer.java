/*
 * Brute-force search for the beats per second and phase offset that best line up tick sample
 * indices, taking 44100 samples per second. For each rate and offset, it folds every index into
 * one beat period and keeps the pair with the smallest standard deviation. It then fits a line of
 * the folded positions against tick time in seconds for the winning pair, and returns everything
 * in a Result.
 */
package com.solnolix.app.utils;

import com.solnolix.app.analyzers.WatchTick;

import java.util.ArrayList;
import java.util.List;

public class WatchTickAnalyzer {

    public Result analyze(List<WatchTick> ticks) {
        double bestSigma = Double.MAX_VALUE;
        double bestBPS = -1;
        double bestOffset = -1;
        // Candidate rates go from 1 to 10 in steps of 0.5, 19 in all; half steps are exact in
        // double, so 10 is reached.
        for (double bps = 1; bps <= 10; bps = bps + 0.5d) { // for all posible bps
            double spb = 44100.0 / bps;
            double offset = 0;
            // For example, at 5 beats/s a period is 8820 samples, so offsets run 0, 100 … 8800,
            // which is 89 tries.
            for (; offset < spb; offset = offset + 100) {
                List<Double> datapoints = new ArrayList<>();
                for (WatchTick tick : ticks) {
                    datapoints.add((tick.getIndex() + offset) % spb);
                }
                // The value is a standard deviation, not a variance. A strict < keeps the earliest
                // rate and offset among ties and prints each improvement. An empty tick list
                // throws IllegalArgumentException.
                double variance = Stats.stddev(datapoints);
                if (variance < bestSigma) {
                    System.out.println(bps + " " + offset + " " + variance);
                    bestSigma = variance;
                    bestOffset = offset;
                    bestBPS = bps;
                }
            }
        }
        // x is in seconds and y in samples, so the slope reads as samples of drift per second.
        List<Double> x = new ArrayList<>();
        List<Double> y = new ArrayList<>();
        double spb = 44100.0 / bestBPS;
        for (WatchTick tick : ticks) {
            x.add(0d + tick.getIndex() / 44100.0);
            y.add((tick.getIndex() + bestOffset) % spb);
        }
        Stats.SimpleLinearRegressionResult r = Stats.linearRegression(x, y);
        return new Result(bestBPS, bestOffset, bestSigma, r);
    }

    /**
     * An inner class, so a Result can only be built through an analyzer instance; bestStdDev holds
     * the winning bestSigma.
     */
    public class Result {
        private final double bestBPS;
        private final double bestOffset;
        private final double bestStdDev;
        private Stats.SimpleLinearRegressionResult simpleLinearRegressionResult;

        public Result(double bestBPS, double bestOffset, double bestStdDev, Stats.SimpleLinearRegressionResult simpleLinearRegressionResult) {
            this.bestBPS = bestBPS;
            this.bestOffset = bestOffset;
            this.bestStdDev = bestStdDev;
            this.simpleLinearRegressionResult = simpleLinearRegressionResult;
        }

        public double getBestBPS() {
            return bestBPS;
        }

        public double getBestOffset() {
            return bestOffset;
        }

        public double getBestStdDev() {
            return bestStdDev;
        }

        public Stats.SimpleLinearRegressionResult getSimpleLinearRegressionResult() {
            return simpleLinearRegressionResult;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "bestBPS=" + bestBPS +
                    ", bestOffset=" + bestOffset +
                    ", bestStdDev=" + bestStdDev +
                    ", simpleLinearRegressionResult=" + simpleLinearRegressionResult +
                    '}';
        }
    }
}
