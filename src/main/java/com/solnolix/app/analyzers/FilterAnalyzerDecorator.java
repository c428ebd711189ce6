/*
 * Wraps another analyzer and passes on only those ticks whose index modulo 44,100 falls within 100
 * of an earlier stored tick. Every tick from the wrapped analyzer is stored either way.
 */
package com.solnolix.app.analyzers;

import java.util.ArrayList;
import java.util.List;

public class FilterAnalyzerDecorator implements Analyzer{

    private final Analyzer analizer;

    private List<WatchTick> datapoints = new ArrayList<>();

    public FilterAnalyzerDecorator(Analyzer analizer) {

        this.analizer = analizer;
    }

    @Override
    public WatchTick analyze(short datapoint) {

        WatchTick result = analizer.analyze(datapoint);

        if (result != null) {
            // Scans stored ticks from 50 back up to the third most recent, skipping negative i, so
            // the first three ticks are only stored. Example: 88,250 % 44,100 = 50 and 44,180 %
            // 44,100 = 80 differ by 30, so the tick is returned.
            for (int i = datapoints.size()-50; i < datapoints.size()-2; i++) {
                if (i >= 0) {
                    long u = result.getIndex() % 44100;
                    long v = datapoints.get(i).getIndex() % 44100;
                    if (Math.abs(u-v) <= 100) {
                        datapoints.add(result);
                        return result;
                    }
                }
            }

            datapoints.add(result);
        }

        return null;
    }

    @Override
    public void setBeatsPerHour(BeatsPerHour beatsPerHour) {
        analizer.setBeatsPerHour(beatsPerHour);
    }

}
