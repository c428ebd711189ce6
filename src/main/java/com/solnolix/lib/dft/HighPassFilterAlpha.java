/*
 * First-order high-pass filter y = alpha·(y + x - prev); y and prev persist across calls, so
 * successive filter calls continue one stream.
 */
package com.solnolix.lib.dft;

/*
 *  デジタル・ハイパス・フィルタ
 */
public class HighPassFilterAlpha {

    private final double alpha;
    private double y = 0;
    private double prev = 0;

    public HighPassFilterAlpha(double alpha) {
        this.alpha = alpha;
    }

    public double[] filter(double... signals) {
        double[] filtered = new double[signals.length];
        for(int i=0; i<signals.length; i++){
            filtered[i] = filter(signals[i]);
        }
        return filtered;
    }

    public double filter(double signal) {
        // prev starts at 0, so the first sample acts as a step: with alpha 0.5 and a constant
        // input of 1, outputs are 0.5, 0.25, 0.125.
        y = alpha * (y + signal - prev);
        prev = signal;
        return y;
    }

    @Override
    public String toString() {
        return "high pass filter, alpha:" + alpha;
    }
}
