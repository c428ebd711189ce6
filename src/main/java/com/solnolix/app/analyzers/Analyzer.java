/*
 * Contract for per-sample tick detectors: each sample fed in may yield a WatchTick or null.
 */
package com.solnolix.app.analyzers;

public interface Analyzer {

    WatchTick analyze(final short datapoint);

    void setBeatsPerHour(final BeatsPerHour beatsPerHour);

}
