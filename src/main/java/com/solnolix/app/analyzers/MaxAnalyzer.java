/*
 * Keeps the latest 49 samples and emits a tick when three conditions hold: the window's
 * first-occurring maximum sits at position 25, it reaches 100, and at least 3,300 samples have
 * passed since the previous tick. The tick carries the newest sample's count, not the peak's.
 */
package com.solnolix.app.analyzers;

import java.util.Deque;
import java.util.LinkedList;

public class MaxAnalyzer implements Analyzer {

    private long count = -1;

    private Deque<Entry> deq = new LinkedList<>();

    private long last_max_pos;


    @Override
    public WatchTick analyze(short datapoint) {

        this.count++;

        Entry e = new Entry(this.count, datapoint);

        this.deq.add(e);

        // Removing once the size reaches 50 caps the window at 49 entries.
        if (this.deq.size() >= 50) {
            this.deq.removeFirst();
        }

        short max = Short.MIN_VALUE;
        int max_index = -1;
        int index = -1;
        for (Entry entry : this.deq) {
            index++;
            if (entry.getDatapoint() > max) {
                max = entry.getDatapoint();
                max_index = index;
            }
        }
        // Ticks need a count of at least 3,300 because last_max_pos starts at 0, so by then the
        // window is full and position 25 is 23 samples behind the newest. A peak at count 1,000
        // therefore yields index 1,023.
        if (max_index == 25 && max >= 100 ) {
            if (count - last_max_pos >= 3_300) {
                System.out.println(this.deq.size() + " " + max_index + " " + max);
                last_max_pos = count;
                return new WatchTick(this.count);
            }
        }

        return null;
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
        // no op
    }
}
