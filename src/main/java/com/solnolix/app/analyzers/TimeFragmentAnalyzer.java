/*
 * Splits the sample stream into fragments of 44,100 / 6 = 7,350 samples. Within each fragment it
 * tracks the largest sample of at least 20 and its count. At each fragment boundary it emits a
 * tick at that peak's count, then resets.
 */
package com.solnolix.app.analyzers;

import com.solnolix.app.utils.RollingStats;

public class TimeFragmentAnalyzer implements Analyzer {

    private long count = -1;
    private int bps = 6;
    private int offset = 0;
    private short prev_datapoint = 0;
    private long max;
    private long max_pos;
    private int max_threshold = 20;
    private RollingStats amplitude = new RollingStats(5);


    @Override
    public WatchTick analyze(short datapoint) {

        this.count++;

        amplitude.add(Math.abs(datapoint - this.prev_datapoint));

        // Only samples of 20 or more compete, and the strict comparison keeps the first of equal
        // peaks.
        if (datapoint >= max_threshold) {
            if (datapoint > max) {
                max = datapoint;
                max_pos = count;
            }
            this.prev_datapoint = datapoint;
        }

        this.prev_datapoint = datapoint;

        WatchTick result = null;

        // The boundary test runs after the current sample is considered, including at count 0.
        // Example: a peak of 150 at count 5,000 gives a tick with index 5,000 at count 7,350.
        if ((this.count % (44_100/this.bps)) == 0) {
            System.out.println("max=" + max + " max_pos= " + max_pos + " " + (max_pos % (44_100/this.bps)) + " count=" + count);
            if (max > 0) {

                // Remainders 0, 1 and 2 cover every case and each builds the same tick, so any
                // fragment with max > 0 yields one.
                if ((int)(count / (44_100 / this.bps)) %6 % 3 == 0) {
                    result = new WatchTick(max_pos);
                }
                if ((int)(count / (44_100 / this.bps)) %6 % 3 == 1) {
                    result = new WatchTick(max_pos);
                }
                if ((int)(count / (44_100 / this.bps)) %6 % 3 == 2) {
                    result = new WatchTick(max_pos);
                }
            }
            max = 0;
            max_pos = 0;
        }

        return result;
    }

    class Entry {

        private long count;
        private short datapoint;

        public Entry(long count, short datapoint) {
            this.count = count;
            this.datapoint = datapoint;
        }

        public long getCount() {
            return count;
        }

        public short getDatapoint() {
            return datapoint;
        }

    }

    @Override
    public void setBeatsPerHour(BeatsPerHour beatsPerHour) {

    }

}
