/*
 * Flags ticks from sign changes between consecutive samples. Each change adds the new sample's
 * magnitude to a 10-sample rolling window, and any other sample adds 0. The window's truncated
 * mean goes into a sliding maximum, and a reported maximum of at least 5 becomes a WatchTick at
 * that entry's index.
 */
package com.solnolix.app.analyzers;

import com.solnolix.app.utils.RollingStats;
import com.solnolix.app.utils.SlidingMax;

public class DeltaAnalyzer implements Analyzer{

    private short prev_datapoint = 0;

    private SlidingMax slidingMax = new SlidingMax(2_410);
    private RollingStats stats = new RollingStats(10);

    @Override
    public WatchTick analyze(short datapoint) {

        if ( Math.signum(datapoint) != Math.signum(this.prev_datapoint)) {
            int delta = Math.abs(datapoint);
            stats.add(delta);
        } else {
            stats.add(0);
        }
        SlidingMax.Entry entry = slidingMax.update((int)stats.getMean());

        if (entry != null) {
                if (entry.getValue() >= 5) {
                    return new WatchTick(entry.getIndex());
                }
        }

        this.prev_datapoint = datapoint;
        return null;
    }

    @Override
    public void setBeatsPerHour(BeatsPerHour beatsPerHour) {

        // Replaces the initial 2,410 window with 4,410 whatever rate is passed.
        slidingMax.setWindowSize(2 * 2_205);
    }

}
