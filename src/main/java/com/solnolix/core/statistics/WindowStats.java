/*
 * Keeps the latest window values in a deque together with a running sum and sum of squares, so
 * mean and variance need no rescan. Median and percentile pass the deque's contents to Stats. add
 * appends a value and, once the size exceeds window, removes the oldest value and subtracts it
 * from both sums.
 */
package com.solnolix.core.statistics;

import java.util.ArrayList;
import java.util.LinkedList;

public class WindowStats
{
    private double                     sum = 0;
    private double                     sum_sq = 0;
    private final LinkedList<Double> deq = new LinkedList<>();
    private final int                   window;

    public WindowStats(int window)
    {
        this.window = window;
    }

    public double getMean() {
        if (deq.size() == 0)
            return 0;
        return sum / deq.size();
    }

    public double getMedian() {
        return Stats.median(deq);
    }

    public double getPercentile(double percentile) {
        return Stats.percentile(new ArrayList<>(deq),percentile);
    }

    public int getN() {
        return deq.size();
    }

    public float[] getDatapoints() {
        float[] r = new float[deq.size()];
        for (int i = 0; i < deq.size(); i++)
        {
            Double v = deq.get(i);
            if (v != null)
                r[i] = v.floatValue();
        }
        return r;
    }

    public double getVariance()
    {
        if (getN() <= 2)
            return 0;
        final double mean = getMean();
        // Sample variance from running sums, (sum_sq - n*mean^2)/(n-1). {1,2,3} gives (14-12)/2 =
        // 1. Windows of two or fewer values return 0.
        return (sum_sq - deq.size() * Math.pow(mean, 2)) / (getN() - 1);
    }

    public double getStdDev()
    {
        return Math.sqrt(getVariance());
    }

    public double getFirst()
    {
        // Returns the oldest retained value; the deque must not be empty.
        return deq.get(0);
    }

    public void add(Double val)
    {
        deq.add(val);
        sum += val;
        sum_sq += val*val;

        // Each add grows the deque by exactly one, so removing a single oldest value keeps the
        // size at window.
        if (deq.size() > window)
        {
            double m = deq.removeFirst();
            sum -= m;
            sum_sq -= m * m;
        }
    }
}
