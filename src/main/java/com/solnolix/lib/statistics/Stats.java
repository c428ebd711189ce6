/*
 * Static helpers that compute summary figures over double arrays and lists, or derive normalized
 * or smoothed copies of a series; no method changes its input. Empty input is treated differently
 * per method: means, list medians and percentiles return 0, variances and array medians throw
 * IllegalArgumentException, and min fails reading index 0.
 */
package com.solnolix.lib.statistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Stats {

    public static double min(double[] series) {
        double min = series[0];
        for (int i = 1; i < series.length; i++) {
            min = Math.min(min, series[i]);
        }
        return min;
    }

    public static double mean(double[] p) {
        double sum = 0.0; // sum of all the elements
        for (double x : p) {
            sum += x;
        }

        if (p.length == 0) {
            return 0;
        } else {
            return sum / p.length;
        }
    }

    public static double[] normalize(double[] series) {
        double normalized[] = new double[series.length];
        double m = mean(series);

        double sd = stddev(series);

        for (int i = 0; i < series.length; i++) {
            // Each value becomes its distance from the mean in population standard deviations.
            // Adding 0.1 to the divisor makes a constant series map to zeros instead of dividing
            // by zero.
            normalized[i] = (series[i] - m) / (0.1 + sd);
        }
        return normalized;
    }


    /**
     * Outputs a smoothed array, using K equal weights.
     */
    public static double[] smooth(double[] series, int k) {
        double result[] = new double[series.length];
        double A[] = new double[k];
        for (int i = 0; i < k; i++) {
            A[i] = 1.0 / k;
        }

        // Each window series[t-k+1..t] is averaged into result[t - k/2], centering it. With k = 3
        // and length 5, result[1..3] get averages while result[0] and result[4] stay 0; if k
        // exceeds the length, every result stays 0.
        for (int t = k - 1; t < series.length; t++) {
            for (int i = 0; i < k; i++) {
                result[t - k / 2] += series[t - i] * A[i];
            }
        }
        return result;
    }

    public static double mean(List<Double> p) {
        double sum = 0.0; // sum of all the elements
        for (double x : p) {
            sum += x;
        }

        if (p.size() == 0) {
            return 0;
        } else {
            return sum / p.size();
        }
    }

    public static double median(double numbers[]) {
        if (numbers == null || numbers.length == 0) {
            throw new IllegalArgumentException("at least one element is needed");
        }
        // One or two elements return the first one as is, not their average. Longer inputs return
        // the sorted element at length/2, the upper middle for even sizes, so [4, 1, 3, 2] gives
        // 3.
        if (numbers.length <= 2) {
            return numbers[0];
        }
        double tab[] = numbers.clone();
        Arrays.sort(tab);
        double median = tab[tab.length / 2];
        return median;
    }

    public static double median(Double numbers[]) {
        if (numbers == null || numbers.length == 0) {
            throw new IllegalArgumentException("at least one element is needed");
        }

        if (numbers.length <= 2) {
            return numbers[0];
        }

        Double tab[] = numbers.clone();
        Arrays.sort(tab);

        return tab[tab.length / 2];
    }

    public static double median(List<Double> numbers) {
        if (numbers == null) {
            throw new IllegalArgumentException("at least one element is needed");
        }

        // Unlike the array versions, an empty list gives 0 rather than an exception.
        if (numbers.size() == 0) {
            return 0;
        } else if (numbers.size() <= 2) {
            return numbers.get(0);
        }

        List<Double> tab = new ArrayList<>(numbers);

        Collections.sort(tab);

        return tab.get(tab.size() / 2);
    }

    /**
     * perc must be below 1, since 1.0 indexes one past the end. With 10 values, perc 0.9 picks
     * index 9, the largest. Lists of one or two return the first element whatever perc is.
     */
    public static double percentile(double perc, List<Double> numbers) {
        if (numbers == null) {
            throw new IllegalArgumentException("at least one element is needed");
        }

        if (numbers.size() == 0) {
            return 0;
        } else if (numbers.size() <= 2) {
            return numbers.get(0);
        }

        List<Double> tab = new ArrayList<>(numbers);

        Collections.sort(tab);
        return tab.get((int) (tab.size() * perc));
    }

    /**
     * Same computation as the other overload, with the arguments in the opposite order.
     */
    public static double percentile(List<Double> numbers, double perc) {
        if (numbers == null) {
            throw new IllegalArgumentException("at least one element is needed");
        }

        if (numbers.size() == 0) {
            return 0;
        } else if (numbers.size() <= 2) {
            return numbers.get(0);
        }

        List<Double> tab = new ArrayList<>(numbers);

        Collections.sort(tab);
        return tab.get((int) (tab.size() * perc));
    }
    
    public static double sum(List<Double> values) {
        double sum = 0.0;
        for (double value : values)
            sum += value;
        return sum;
    }

    public static double stddev(List<Double> p) {
        return Math.sqrt(variance(p));
    }

    /**
     * Mean absolute deviation: the average distance of each value from the list's mean, 0 for an
     * empty list.
     */
    public static double avgReziduals(List<Double> p) {
        double m = mean(p);
        List<Double> list = new ArrayList<>();
        for (int i = 0; i < p.size(); i++){
            list.add(Math.abs(p.get(i) - m));
        }
        return mean(list);
    }

    public static double stddev(double[] series) {
        return Math.sqrt(variance(series));
    }


    /**
     * Population variance, dividing the summed squared deviations by n rather than n - 1, so [1,
     * 3] gives (1 + 1) / 2 = 1.
     */
    public static double variance(double []series) {
        if (series.length == 0)
            throw new IllegalArgumentException("at least one element is needed");
        double avg = mean(series);
        double M2 = 0;
        for (int i = 0; i < series.length; i++) {
            final double delta = Math.pow(series[i] - avg, 2);
            M2 += delta;
        }
        return M2 / ((series.length));
    }

    public static double variance(List<Double> series) {
        if (series.size() == 0)
            throw new IllegalArgumentException("at least one element is needed");
        double avg = mean(series);
        double M2 = 0;
        for (int i = 0; i < series.size(); i++) {
            final double delta = Math.pow(series.get(i) - avg, 2);
            M2 += delta;
        }
        return M2 / ((series.size()));
    }
}
