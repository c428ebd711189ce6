/*
 * Computes a sliding single-period DFT. Each add queues its cosine and sine terms and adds them to
 * the sums, then drops the oldest terms once more than window are held.
 */
package com.solnolix.lib.dft;

import java.util.LinkedList;

public class WindowDFT {
    private int index = 0;
    private double sin_sum;
    private double cos_sum;
    private final double waveLength;
    private final int window;
    private LinkedList<Double> sin_dq = new LinkedList<Double>();
    private LinkedList<Double> cos_dq = new LinkedList<Double>();

    public WindowDFT(int window, double waveLength) {
        this.window = window;
        this.waveLength = waveLength;
    }

    public void add(double value) {
        // index keeps growing, which gives all terms in the window a shared phase rotation that
        // leaves the magnitude unchanged.
        double radian = 2.0 * Math.PI * index / waveLength;
        double cos_value = Math.cos(radian) * value;
        double sin_value = -Math.sin(radian) * value;
        cos_sum += cos_value;
        sin_sum += sin_value;
        cos_dq.add(cos_value);
        sin_dq.add(sin_value);
        if(cos_dq.size() >window) {
            cos_sum -= cos_dq.removeFirst();
            sin_sum -= sin_dq.removeFirst();
        }
        index++;
    }

    public double amplitude() {
        // Scaled by waveLength, not by window.
        return Math.sqrt(cos_sum * cos_sum + sin_sum * sin_sum)/waveLength;
    }
}
