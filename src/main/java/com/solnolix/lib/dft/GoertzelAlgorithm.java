/*
 * Feeds samples one at a time through s = 2cos(ω)·s1 - s2 + x with ω = 2π·bin/sampleCount. power
 * derives the bin magnitude from the last two states, and reset zeroes them. Each magnitude
 * overload runs add, power and reset in that order, so one instance can be reused across frames.
 * The static helpers build one instance per bin to form a spectrum.
 */
package com.solnolix.lib.dft;

import com.solnolix.lib.datastructure.DoubleCircularList;

/**
 * Single-bin DFT magnitude computed with the Goertzel recurrence.
 */
public class GoertzelAlgorithm {

    /**
     * previousState is s[n-1] and priorState is s[n-2]; both start at zero, which the recurrence
     * requires.
     */
    double currentState, previousState, priorState;
    int sampleCount;
    int binIndex;
    double angularFrequency;
    double cosine;
    double sine;
    double coeff;

    public GoertzelAlgorithm(int bin, int sampleCount) {
        this.sampleCount = sampleCount;
        this.binIndex = bin;
        angularFrequency = Math.PI * 2 / sampleCount * bin;
        cosine = Math.cos(angularFrequency);
        sine = Math.sin(angularFrequency);
        this.coeff = 2 * cosine;
    }

    /**
     * For bin 0 the coefficient is 2, so four samples of 1 produce states 1, 3, 6, 10.
     */
    public void add(double sample) {
        currentState = coeff * previousState - priorState + sample;
        priorState = previousState;
        previousState = currentState;
    }

    /**
     * Returns the magnitude, not its square. For the four-ones example, 10² + 6² - 2·10·6 = 16, so
     * the result is 4.
     */
    public double power() {
        return Math.sqrt(previousState * previousState + priorState * priorState
                - previousState * priorState * coeff);
    }

    public void reset() {
        priorState = previousState = currentState = 0;
    }

    public double magnitude(double[] samples){
        for (int i=0; i< samples.length; i++){
            add(samples[i]);
        }
        double magnitude = power();
        // Without this reset the next frame would continue from the old states.
        reset();
        return magnitude ;
    }

    public double magnitude(DoubleCircularList samples){
        for (int i=0; i< samples.size(); i++){
            add(samples.get(i));
        }
        double magnitude = power();
        reset();
        return magnitude ;
    }

    /**
     * coefs must have at least samples.size() entries.
     */
    public double magnitude(DoubleCircularList samples, double[] coefs){
        for (int i=0; i< samples.size(); i++){
            add(samples.get(i)*coefs[i]);
        }
        double magnitude = power();
        reset();
        return magnitude ;
    }

    /**
     * Computes all N bins at O(N²) cost; dividing by N turns the four-ones example into 1 at bin
     * 0.
     */
    public static double[] fft(double[] samples){
        double[] freqs = new double[samples.length];
        for (int bin = 0; bin<samples.length;bin++){
            GoertzelAlgorithm gzal = new GoertzelAlgorithm(bin, samples.length);
            freqs[bin] = gzal.magnitude(samples) / samples.length;
        }
        return freqs;
    }


    public static double[] fft_half(DoubleCircularList samples){
        double[] freqs = new double[samples.size()];
        // Only bins 0..N/2 are computed; for N = 8 that is bins 0 to 4, and the upper entries stay
        // 0.
        for (int bin = 0; bin<=samples.size()/2;bin++){
            GoertzelAlgorithm gzal = new GoertzelAlgorithm(bin, samples.size());
            freqs[bin] = gzal.magnitude(samples) / samples.size();
        }
        return freqs;
    }



}
