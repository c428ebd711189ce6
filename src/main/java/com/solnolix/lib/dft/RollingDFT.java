/*
 * Tracks one DFT bin over a sliding window. Each add computes x·cos and x·sin at angle
 * 2π·index·freq/window, divides them by window, and adds them to running sums. The terms are also
 * queued, and once more than window are queued the oldest is subtracted. getPower returns the
 * magnitude of the sums.
 */
package com.solnolix.lib.dft;

import java.util.LinkedList;
import java.util.Queue;

public class RollingDFT {
    private int window;
    private int freq;
    private int index = 0;

    private double realSum = 0;
    private double imagSum = 0;

    private double[] sin_stored;
    private double[] cos_stored;

    private Queue<Double> real_terms = new LinkedList<Double>();
    private Queue<Double> imag_terms = new LinkedList<Double>();
    

    public RollingDFT(int window_size, int fr) {
        this.window = window_size;
        freq = fr;

        sin_stored = new double[window_size];
        cos_stored = new double[window_size];

        for (int i = 0; i < window_size; i++) {
            // These precomputed tables are filled here, but add computes its own angles.
            double angle = (i + 1) * Math.PI * fr / window_size;
            sin_stored[i] = Math.sin(angle) / window_size;
            cos_stored[i] = Math.cos(angle) / window_size;
        }
    }


    public void add(int value) {
        // index counts from the first sample ever added, so the phase is absolute. With window 4,
        // freq 1 and constant input 1, the terms are 1/4, 0, -1/4, 0, which sum to power 0.
        double angle = (2 * Math.PI * index * freq) / window;
        double real = value * Math.cos(angle) / window;
        double imag = value * Math.sin(angle) / window;
        
        realSum += real;
        imagSum += imag;

        real_terms.add(real);
        imag_terms.add(imag);

        // The two queues always grow together, so checking one keeps both sums limited to the last
        // window terms.
        if (real_terms.size() > window) {
            realSum -= real_terms.poll();
            imagSum -= imag_terms.poll();
        }

        index++;
    }

    public double getPower() {
        return Math.sqrt(realSum * realSum + imagSum * imagSum);
    }

}
