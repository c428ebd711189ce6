/*
 * Uses the same sign-change feed as the delta approach, but a 20-sample window drives the sliding
 * maximum and the tick threshold adapts. A reported maximum must exceed the 44,100-sample window's
 * mean by at least twice its standard deviation, as RollingStats reports them.
 */
package com.solnolix.app.analyzers;

import com.solnolix.app.utils.RollingStats;
import com.solnolix.app.utils.SlidingMax;

public class LastAnalyzerWithStd implements Analyzer{

    private short prev_datapoint = 0;

    private long datapoints_analyzed = 0;

    private SlidingMax slidingMax = new SlidingMax(4_410);

    private RollingStats stats = new RollingStats(2*10);

    private RollingStats longStats = new RollingStats(44_100);

    @Override
    public WatchTick analyze(short datapoint) {

        datapoints_analyzed++;

        int delta = Math.abs(datapoint);
        // Math.signum treats 0 as its own sign, so moving to or from zero also counts as a change.
        if ( Math.signum(this.prev_datapoint) != Math.signum(datapoint)) {
            stats.add(delta);
            longStats.add(delta);
        } else {
            stats.add(0);
            longStats.add(0);
        }
        SlidingMax.Entry entry = slidingMax.update((int)stats.getMean());

        final double landa = 2;

        if (entry != null) {
            // Example: a long mean of 3 and a deviation of 4 need an entry value of at least 11.
            if ( (entry.getValue() - longStats.getMean()) >= (landa*longStats.getStdDev()) ) {
                this.prev_datapoint = datapoint;
                return new WatchTick(entry.getIndex());
            }
        }

        this.prev_datapoint = datapoint;
        return null;
    }

    @Override
    public void setBeatsPerHour(BeatsPerHour beatsPerHour) {

    }

}
