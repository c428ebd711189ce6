/*
 * Holds the ticks and the compensation of one earlier run. The constructor copies the given list
 * into a new ArrayList, so later changes to the caller's list do not reach it.
 */
package com.solnolix.app;

import com.solnolix.app.analyzers.WatchTick;

import java.util.ArrayList;
import java.util.List;

public class History {
    private double compensation;
    private List<WatchTick> ticks;
    private double datapoints;

    public History(double compensation, double datapoints, List<WatchTick> ticks) {
        this.compensation = compensation;
        this.ticks = new ArrayList<>(ticks);
        this.datapoints = datapoints;
    }

    public List<WatchTick> getTicks() {
        return ticks;
    }

    public double getCompensation() {
        return compensation;
    }

}
