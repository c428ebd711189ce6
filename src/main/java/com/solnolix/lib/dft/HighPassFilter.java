package com.solnolix.lib.dft;

import java.util.List;

/**
 * Output is the window's center sample minus the mean of the other wave_length-1 samples, removing
 * components slower than the window.
 */
public class HighPassFilter {

    final double[] data;

    final int max_wave_length;

    private int half_window;
    private double scale;
    int writeIndex;
    double sum;
    private double c;

    public HighPassFilter(int wave_length){
        // e.g. wave_length 5 gives half_window 2, so output refers to the sample added two calls
        // before the latest.
        half_window = wave_length /2;
        scale = 1.0/wave_length;
        this.data = new double[wave_length];
        this.max_wave_length = wave_length;
    }

    public float[] filter(List<Short> samples){
        int len = samples.size();
        float[] filted = new float[len];
        for(int i=0; i<len; i++){
            add(samples.get(i));
            filted[i] = (float) getFilteredValue();
        }
        return filted;
    }

    public float[] filter(float... samples){
        int len = samples.length;
        float[] filted = new float[len];
        for(int i=0; i<len; i++){
            add(samples[i]);
            filted[i] = (float) getFilteredValue();
        }
        return filted;
    }

    /**
     * @return the filtered value at the center of the window
     */
    public double getFilteredValue() {
        // get the index of the center of the window
       double filtered = data[(writeIndex-1-half_window+max_wave_length)%max_wave_length];
        // wave_length 1 divides by zero here; before the buffer fills, empty slots count as 0.
        filtered = filtered -(sum-filtered)/(max_wave_length-1);
       return  filtered;
    }

    /**
     * Adds the sample to the filter buffer
     *
     * @return The filtered value for the center of the window
     */
    public double add(double value) {
        // Remove the overwritten value before storing so sum always equals the buffer total.
        sum -= data[writeIndex%max_wave_length];
        data[writeIndex%max_wave_length] = value;
        sum += data[writeIndex%max_wave_length];

        writeIndex++;
        return getFilteredValue();
    }
}
