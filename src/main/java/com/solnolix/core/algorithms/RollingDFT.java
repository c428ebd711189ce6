/*
 * Tracks the magnitude of one DFT bin, freq cycles per window, over the latest `window` integer
 * samples at constant cost per sample. add puts each sample's scaled cosine and sine terms into
 * running sums and queues them, then evicts the oldest pair once more than window are held;
 * getPower reads the magnitude of the sums.
 */
package com.solnolix.core.algorithms;

import java.util.LinkedList;
import java.util.Queue;

public class RollingDFT {
    private final int window;
    private final int freq;
    private final double[] sin_stored;
    private final double[] cos_stored;
    private int index = 0;
    private double realSum = 0;
    private double imagSum = 0;
    private final Queue<Double> data_a = new LinkedList<>();
    private final Queue<Double> data_b = new LinkedList<>();

    public RollingDFT(int window, int freq) {
        this.window = window;
        this.freq = freq;
        sin_stored = new double[window];
        cos_stored = new double[window];
        for (int i = 0; i < window; i += 1) {
            double pi_ki = Math.PI * (i + 1) * freq / window;
            sin_stored[i] = Math.sin(pi_ki) / window;
            cos_stored[i] = Math.cos(pi_ki) / window;
        }
    }

    public void add(int i) {
        // The angle uses the absolute sample count, so all held terms share one phase offset and
        // the magnitude does not depend on where the window starts.
        double twopi_ki = Math.PI * 2 * index * freq / window;
        double cosComponent = i * Math.cos(twopi_ki) / window;
        double sinComponent = i * Math.sin(twopi_ki) / window;
        realSum += cosComponent;
        imagSum += sinComponent;
        data_a.add(cosComponent);
        data_b.add(sinComponent);
        if (data_a.size() > window) {
            realSum -= data_a.poll();
            imagSum -= data_b.poll();
        }
        this.index += 1;
    }

    public double getPower() {
        return Math.sqrt((realSum * realSum) + (imagSum * imagSum));
    }
}
