/*
 * Static statistics helpers over double arrays and lists of Double. normalize combines mean and
 * stddev, stddev is the square root of variance, and avgResiduals reuses mean. Empty input is
 * handled differently by different methods. mean, min(List), max(List), median(List) and
 * percentile return 0, while variance, stddev and median(array) throw. min(double[]) needs at
 * least one element, because it reads vals[0] before the loop.
 */
package com.solnolix.core.statistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Stats {
    public static double min(double[] vals) {
        double result = vals[0];
        for (int i = 1; i < vals.length; i++) {
            result = Math.min(result, vals[i]);
        }
        return result;
    }

    public static double mean(double[] datapoints) {
        double sum = 0;
        // Each primitive is boxed for the loop. An empty array skips the loop and reaches the zero
        // return, so there is no division by zero.
        for (Double num : datapoints)
            sum += num;
        if (datapoints.length == 0)
            return 0;
        return sum / datapoints.length;
    }

    public static double[] normalize(final double[] vals)
    {
        final double[] result = new double[vals.length];
        final double mean = mean(vals);
        final double stddev = stddev(vals);

        for (int i = 0; i < vals.length; i++)
        {
            // Adding 0.1 to stddev keeps constant input (stddev 0) finite, giving all zeros. For
            // {1,3}, mean 2 and stddev 1 give about {-0.909, 0.909}.
            result[i] = (vals[i] - mean) / (0.1 + stddev);
        }
        return result;
    }

    //SMA (Simple moving average)
    public static double[] smooth(final double[] vals,final int samples)
    {
        final double[] result = new double[vals.length];
        double[] coeffs = new double[samples];

        for (int i = 0; i < samples; i++)
        {
            coeffs[i] = 1.0 / samples;
        }

        // Each full run of samples values ending at i is averaged and written samples/2 slots
        // earlier to centre it. For samples 3 and {3,6,9,12}, result[1]=6 and result[2]=9, and the
        // two end slots stay 0.
        for (int i = samples - 1; i < vals.length; i++)
        {
            for (int j = 0; j < samples; j++)
            {
                result[i - samples / 2] += vals[i - j] * coeffs[j];
            }
        }
        return result;
    }

    public static double mean(List<Double> datapoints) {
        double sum = 0;
        for (Double num : datapoints)
            sum += num;
        if (datapoints.size() == 0)
            return 0;
        return sum / datapoints.size();
    }

    public static double max(List<Double> datapoints) {
        // The start value is the lowest finite double, so any element replaces it. The empty check
        // after the loop turns that start value into 0.
        double max = -Double.MAX_VALUE;
        for (Double num : datapoints)
            max = Math.max(max, num);
        if (datapoints.size() == 0)
            return 0;
        return max;
    }

    public static double min(List<Double> datapoints) {
        double min = Double.MAX_VALUE;
        for (Double num : datapoints)
            min = Math.min(min, num);
        if (datapoints.size() == 0)
            return 0;
        return min;
    }

    public static double median(double[] values) {
        if (values == null || values.length == 0)
            throw new IllegalArgumentException("at least one element is needed");
        // One or two elements return the first element unsorted. Otherwise the sorted copy's
        // element at length/2 is returned, so {5,1,4,2} sorts to {1,2,4,5} and gives 4. Cloning
        // leaves the caller's array in its original order.
        if (values.length <= 2)
            return values[0];
        double[] values_sorted = values.clone();
        Arrays.sort(values_sorted);
        final int center = values_sorted.length / 2;
        return values_sorted[center];
    }

    public static double median(Double[] values) {
        if (values == null || values.length == 0)
            throw new IllegalArgumentException("at least one element is needed");
        if (values.length <= 2)
            return values[0];
        Double[] values_sorted = values.clone();
        Arrays.sort(values_sorted);
        final int center = values_sorted.length / 2;
        return values_sorted[center];
    }

    public static double median(List<Double> values) {
        if (values == null)
            throw new IllegalArgumentException("at least one element is needed");
        if (values.size() == 0)
            return 0;
        if (values.size() <= 2)
            return values.get(0);
        List<Double> values_sorted = new ArrayList<>(values);
        Collections.sort(values_sorted);
        final int center = values_sorted.size() / 2;
        return values_sorted.get(center);
    }

    public static double percentile(double percent, List<Double> values) {
        if (values == null)
            throw new IllegalArgumentException("at least one element is needed");
        if (values.size() == 0)
            return 0;
        if (values.size() <= 2)
            return values.get(0);
        List<Double> values_sorted = new ArrayList<>(values);
        Collections.sort(values_sorted);
        // percent is a fraction, and its product with the size is floored to an index. With 10
        // values and 0.9 this is index 9, the largest value. Only percent from 0 up to but below 1
        // gives an index inside the list.
        return values_sorted.get((int) (values_sorted.size() * percent));
    }

    /**
     * Same computation as the other percentile with the arguments swapped; WindowStats calls this
     * order.
     */
    public static double percentile(List<Double> values, double percent) {
        if (values == null)
            throw new IllegalArgumentException("at least one element is needed");
        if (values.size() == 0)
            return 0;
        if (values.size() <= 2)
            return values.get(0);
        List<Double> values_sorted = new ArrayList<>(values);
        Collections.sort(values_sorted);
        return values_sorted.get((int) (values_sorted.size() * percent));
    }

    public static double sum(List<Double> values) {
        double sum = 0;
        for (Double d : values)
            sum += d;
        return sum;
    }

    public static double stddev(List<Double> a) {
        return Math.sqrt(variance(a));
    }

    /**
     * Mean absolute deviation from the mean: {1,3,8} has mean 4, residuals 3, 1 and 4, and result
     * 8/3.
     */
    public static double avgResiduals(List<Double> a) {
        final double mean = mean(a);
        List<Double> r = new ArrayList<>();
        for (int i = 0; i < a.size(); i++)
            r.add(Math.abs(a.get(i) - mean));
        return mean(r);
    }

    public static double stddev(double[] a) {
        return Math.sqrt(variance(a));
    }

    /**
     * Population variance, dividing by n rather than n-1: {1,3} has mean 2 and squared deviations
     * 1+1, giving 1.
     */
    public static double variance(double[] a) {
        if (a.length == 0)
            throw new IllegalArgumentException("at least one element is needed");
        double sum = 0;
        final double mean = mean(a);
        for (int i = 0; i < a.length; i++)
            sum += Math.pow(a[i] - mean, 2);

        return sum / a.length;
    }


    public static double variance(List<Double> a) {
        if (a.size() == 0)
            throw new IllegalArgumentException("at least one element is needed");
        double sum = 0;
        final double mean = mean(a);
        for (int i = 0; i < a.size(); i++)
            sum += Math.pow((a.get(i) - mean), 2);

        return sum / a.size();
    }
}
