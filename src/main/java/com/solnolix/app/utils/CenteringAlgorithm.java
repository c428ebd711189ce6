/*
 * Folds each tick index into one beat period with a remainder by bpms and fits a straight line of
 * that remainder against the tick's position in the list. getCenter returns how far the intercept
 * lies from half a period. getLR returns the intercept and slope from the latest call, or null
 * before any call.
 */
package com.solnolix.app.utils;

import com.solnolix.app.analyzers.WatchTick;

import java.util.ArrayList;
import java.util.List;

public class CenteringAlgorithm {

    private double[] lr;

    public CenteringAlgorithm() {

    }

    /**
     * For example, with bpms 100 and an intercept of 30, the result is 50 − 30 = 20.
     */
    public double getCenter(List<WatchTick> ticks, double bpms) {
        List<Double> fmodList = new ArrayList<>();
        List<Double> xList = new ArrayList<>();
        double x = 0;
        for (WatchTick tick : ticks) {
            fmodList.add(tick.getIndex() % bpms);
            xList.add(x);
            x += 1;
        }
        Stats.SimpleLinearRegressionResult regression = Stats.linearRegression(xList, fmodList);
        this.lr = new double[]{regression.getB0(), regression.getB1()};
        return bpms / 2 - this.lr[0];
    }

    public double[] getLR() {
        return this.lr;
    }
}
