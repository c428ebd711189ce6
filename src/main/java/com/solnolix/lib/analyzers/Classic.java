/*
 * Detects ticks from how often the signal changes sign. Each change adds its magnitude to a
 * 20-sample window, and the mean of that window is tracked over 7883 values. A tick is reported
 * when that mean peaks in the middle of the tracking window and stands at least two standard
 * deviations above the 44100-sample mean.
 */
package com.solnolix.lib.analyzers;

import com.solnolix.lib.model.WatchTick;
import com.solnolix.lib.statistics.LastKMax;
import com.solnolix.lib.statistics.WindowStats;

import java.util.Optional;

/**
 * Tick detector class.
 *
 */
public class Classic extends Analyzer {

    private final LastKMax<Double> lastKMax = new LastKMax<>(7883);
    private final WindowStats stats = new WindowStats(20);
    private final WindowStats longStats = new WindowStats(44100);
    private float prev_datapoint = 0;
    private int index = 0;

    public Classic() {
    }

    @Override
    public Optional<WatchTick> analyze(short data) {
        float v = Math.abs(data);

        index++;
        // only sign changes contribute their amplitude
        if (Math.signum(prev_datapoint) != Math.signum(data)) {
            // For example, 5 followed by -3 adds 3. Because prev_datapoint starts at 0, the first
            // nonzero sample also counts as a change.
            stats.add(v);
            longStats.add(v);
        } else {
            stats.add(0);
            longStats.add(0);
        }

        lastKMax.add(stats.getMean());

        Optional<WatchTick> ret = Optional.empty();
        if (lastKMax.isMaxInTheMiddle() && lastKMax.getMaxValue() - longStats.getMean() >= 2 * longStats.getStdDev()) {
            ret = Optional.of(new WatchTick(lastKMax.getMaxIndex(), AnalyserBuilders.CLASSIC));
        }

        prev_datapoint = data;
        return ret;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
