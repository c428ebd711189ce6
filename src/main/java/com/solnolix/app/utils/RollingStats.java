/*
 * Keeps the last window values in a deque, along with a running sum and a running sum of squares.
 * This lets mean and variance be read without walking the values, while add drops the oldest value
 * once the window is exceeded. totalDatapoints counts every add, including values already dropped.
 */
package com.solnolix.app.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class RollingStats {

    private Deque<Double> datapoints = new LinkedList<>();
    private int window;
    private double sum = 0;
    private double sumsq = 0;
    private long totalDatapoints;

    public RollingStats(int window) {
        this.window = window;
    }

    public double getMean() {
        if (datapoints.size() == 0) {
            return 0;
        }
        return sum / datapoints.size();
    }

    public int getN() {
        return datapoints.size();
    }

    /**
     * Sample variance with an n−1 divisor, worked out as sumsq − n·mean². For 1, 2, 3: (14 − 12)/2
     * = 1. With two or fewer values it returns 0.
     */
    public double getVariance() {
        if (getN() <= 2) {
            return 0;
        }
        double mean = getMean();
        return (sumsq - datapoints.size() * Math.pow(mean, 2)) / (getN() - 1);
    }

    public double getStdDev() {
        return Math.sqrt(getVariance());
    }

    public long getTotalDatapoints() {
        return totalDatapoints;
    }

    /**
     * Takes the element at index size/2, so an even count gives the upper middle value: with 4
     * values, index 2.
     */
    public double getMedian() {
        if (datapoints.size() == 0) {
            return 0;
        }
        List<Double> list = new ArrayList<Double>(datapoints);
        Collections.sort(list);
        return list.get(list.size() / 2);
    }

    /**
     * The new value counts toward the sums before the oldest is removed, so the totals stay exact;
     * a window of 0 drops each value at once.
     */
    public void add(double x) {
        datapoints.add(x);
        sum += x;
        sumsq += x * x;
        if (datapoints.size() > window) {
            double xOld = datapoints.removeFirst();
            sum -= xOld;
            sumsq -= xOld * xOld;
        }
        totalDatapoints++;
    }
}
