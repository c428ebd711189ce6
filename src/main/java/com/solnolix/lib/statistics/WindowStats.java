/*
 * Keeps the last window values in a list beside a running sum and sum of squares, so mean and
 * variance come from the sums without rescanning, while median and percentile sort a copy through
 * Stats.
 */
package com.solnolix.lib.statistics;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Maintains median, mean and variance over a moving window.
 */
public class WindowStats {

    private double sum = 0.0;
    private double sum_sq = 0.0;
    private LinkedList<Double> deq = new LinkedList<Double>();
    private int window;

    public WindowStats(int window) {
        this.window = window;
    }

    public double getMean(){
        if (deq.size() == 0){
            return 0;
        }
        return sum/deq.size();
    }

    public double getMedian(){
        return Stats.median(deq);
    }

    public double getPercentile(double perc){
        return Stats.percentile(new ArrayList<>(deq), perc);
    }

    public int getN(){
        return deq.size();
    }

    public float[] getDatapoints(){
        float []f = new float[deq.size()];
        for (int i = 0; i < deq.size(); i++){
            Double value = deq.get(i);
            if (value != null) {
                f[i] = value.floatValue();
            }
        }
        return f;
    }

    public double getVariance() {
        // Sample variance: sum of squares minus n times the squared mean, over n - 1, so values 1,
        // 2, 3 give (14 - 12) / 2 = 1. Windows of two or fewer report 0.
        if (getN() <= 2){
            return 0;
        }
        double mean = getMean();
        double avgSq = this.sum_sq - deq.size() * Math.pow(mean, 2);
        return avgSq/(getN() - 1);
    }

    public double getStdDev() {
        return Math.sqrt(getVariance());
    }

    /**
     * Oldest value in the window; throws IndexOutOfBoundsException if nothing is held.
     */
    public double getFirst() {
        return deq.get(0);
    }
    public void add(Double x) {
        deq.add(x);
        sum += x;
        sum_sq += x * x;
        // Each add evicts at most one value, the oldest, and subtracts it from both sums.
        if (deq.size() > window) {
            Double first = deq.removeFirst();
            sum -= first;
            sum_sq -= first * first;
        }
    }
}
