/*
 * Detects negative-to-positive zero crossings whose jump exceeds 20. It feeds that jump, or a
 * -10,000 sentinel otherwise, to a 4,410-sample sliding maximum, and a reported maximum of at
 * least 5 becomes a WatchTick.
 */
package com.solnolix.app.analyzers;

import com.solnolix.app.utils.SlidingMax;

public class LastAnalyzer implements Analyzer{

    private short prev_datapoint = 0;

    private SlidingMax slidingMax = new SlidingMax(4_410);

    @Override
    public WatchTick analyze(short datapoint) {

        boolean gt = ( this.prev_datapoint < 0) && (datapoint > 0);
        short delta = (short)Math.abs(datapoint - this.prev_datapoint);
        // Example: -15 then 12 keeps 27, while -5 then 10 gives 15, which is replaced by the
        // sentinel.
        if (gt) {
            if ( delta <= 20) {
                delta = -10_000;
            }
        } else {
            delta = -10_000;
        }

        SlidingMax.Entry entry = slidingMax.update(delta);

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

    }

}
