/*
 * Keeps running cosine and sine correlation sums for several periods over the last window values.
 * LastKList reports each value entering (added) or leaving (removed), and the sums are updated at
 * that point, so amplitudes need no rescan. A plain running sum of the values backs the percentage
 * scaling.
 */
package com.solnolix.lib.dft;

import com.solnolix.lib.datastructure.LastKList;

public class SlidingDFT extends LastKList<Double> {
    private int window;
    private double[] sin_sum;
    private double[] cos_sum;
    private double[] wave_length;
    private double sum = 0.0;

    public SlidingDFT(int window, double... wave_length) {
        super(window);
        this.window = window;
        this.wave_length = wave_length;
        cos_sum = new double[wave_length.length];
        sin_sum = new double[wave_length.length];
    }

    @Override
    protected void added(Double value,int index) {
        sum += value;
        for(int i=0;i<wave_length.length;i++) {
            double radian = 2.0 * Math.PI * index / wave_length[i];
            double cos_value = Math.cos(radian) * value;
            double sin_value = -Math.sin(radian) * value;
            cos_sum[i] = cos_sum[i] + cos_value;
            sin_sum[i] = sin_sum[i] + sin_value;
        }
    }

    /**
     * Subtracts terms recomputed from value and index, so the sums stay consistent only if index
     * matches the one the value was added with.
     */
    @Override
    protected void removed(Double value,int index) {
        sum -= value;
        for(int i=0;i<wave_length.length;i++) {
            double radian = 2.0*Math.PI*index / wave_length[i];
            double cos_value = Math.cos(radian) * value;
            double sin_value = -Math.sin(radian) * value;
            cos_sum[i] = cos_sum[i] - cos_value;
            sin_sum[i] = sin_sum[i] - sin_value;
        }
    }

    public double[] getAmplitude() {
        double[] result = new double[wave_length.length];
        for(int i=0;i<wave_length.length;i++) {
            double power = Math.sqrt(cos_sum[i] * cos_sum[i] + sin_sum[i] * sin_sum[i]);
            result[i] = power;
        }
        return result;
    }

    /**
     * Each amplitude becomes a truncated percentage of the value sum, so 12.5 over 50 gives 25.0.
     * A zero sum yields Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    public double[] getNormalizedAmplitude() {
        double[] result = getAmplitude();
        for(int i=0;i<result.length;i++) {
            result[i] = (int)((100*result[i])/sum);
        }
        return result;
    }
}
