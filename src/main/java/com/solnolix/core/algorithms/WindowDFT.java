/*
 * Keeps a sliding single-frequency DFT over the last `window` samples, at a frequency given as a
 * wavelength in samples. Each add pushes the sample's cosine and negated-sine terms into running
 * sums and evicts the oldest pair once more than window are held.
 */
package com.solnolix.core.algorithms;

import java.util.LinkedList;

public class WindowDFT {
    private final int window;
    private final double waveLength;
    private double cos_sum;
    private double sin_sum;
    private int index = 0;

    private final LinkedList<Double> cos_dq = new LinkedList<>();
    private final LinkedList<Double> sin_dq = new LinkedList<>();

    public WindowDFT(int window, double waveLength) {
        this.window = window;
        this.waveLength = waveLength;
    }

    public void add(double i) {
        double angle = 2.0 * Math.PI * index / waveLength;
        double cosVal = i * Math.cos(angle);
        double sinVal = -i * Math.sin(angle);

        cos_sum += cosVal;
        sin_sum += sinVal;
        cos_dq.add(cosVal);
        sin_dq.add(sinVal);

        if (cos_dq.size() > window) {
            cos_sum -= cos_dq.removeFirst();
            sin_sum -= sin_dq.removeFirst();
        }
        index++;
    }

    public double amplitude() {
        // Divides by waveLength, not by the number of samples held.
        return Math.sqrt(cos_sum * cos_sum + sin_sum * sin_sum) / waveLength;
    }
}
