/*
 * Fits a line robustly with repeated medians. For each point it takes the median of the slopes and
 * intercepts to every other point, then the median of those per-point medians. Throughout, y
 * values wrap around by the beat wavelength.
 */
package com.solnolix.lib.regression;

import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.statistics.Stats;

import java.util.ArrayList;
import java.util.List;

public class RepeatedMedianRegression {

    public LinearRegressionResult regression(double[] x, double[] y, BeatsPerHour bph) {
        List<Double> medianSlope = new ArrayList<>();
        List<Double> medianIntercept = new ArrayList<>();

        float waveLength = bph.getWaveLength();

        for(int i = 0; i < x.length; i ++) {
            List<Double> slopeI = new ArrayList<>();
            List<Double> interceptI = new ArrayList<>();
            for(int j = 0; j < x.length; j ++) {
                if(i != j) {
                    double w1 = (y[i] - y[j])/(x[i] - x[j]);
                    // Shifting y[i] by one wavelength either way and keeping the
                    // smallest-magnitude slope handles the wrap-around. With wavelength 8820, y[i]
                    // = 8800, y[j] = 10 and an x gap of 1, the candidates are 8790, 17610 and -30,
                    // and -30 is kept.
                    double w1pos = (y[i] + waveLength - y[j])/(x[i] - x[j]);
                    double w1neg = (y[i] - waveLength - y[j])/(x[i] - x[j]);

                    if (Math.abs(w1) > Math.abs(w1pos)) {
                        w1 = w1pos;
                    }

                    if(Math.abs(w1) > Math.abs(w1neg)) {
                        w1 = w1neg;
                    }

                    double w0 = y[i] - x[i] * w1;
                    slopeI.add(w1);
                    interceptI.add(w0);
                }
            }

            medianSlope.add(Stats.median(slopeI));
            medianIntercept.add(Stats.median(interceptI));
        }

        double slope = Stats.median(medianSlope);
        double intercept = Stats.median(medianIntercept);

        return new LinearRegressionResult(intercept, slope, 0.0d);
    }
}
