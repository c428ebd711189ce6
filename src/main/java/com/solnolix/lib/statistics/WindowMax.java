/*
 * Tracks the maximum of the last WINDOW samples and the caller's index for it. Three deques kept
 * in step hold the value, index and arrival count of non-increasing candidates. A ring buffer of
 * raw values tells add which value leaves the window.
 */
package com.solnolix.lib.statistics;

import java.util.Deque;
import java.util.LinkedList;

public class WindowMax {

    int sampleCount = 0;
    Deque<Double> monotonicValues = new LinkedList<>();
    Deque<Long> monotonicIndices = new LinkedList<>();
    Deque<Integer> age = new LinkedList<>();
    double []value;
    int WINDOW;

    public WindowMax(int size){
        value = new double[size];
        WINDOW = size;
    }

    public void add(double x, long index) {
        while (monotonicValues.size() > 0 && monotonicValues.getLast() < x) {
            monotonicValues.removeLast();
            monotonicIndices.removeLast();
            age.removeLast();

        }
        monotonicValues.add(x);
        monotonicIndices.add(index);
        age.add(sampleCount);

        // Once full, the slot at sampleCount % WINDOW holds the sample from WINDOW adds ago. Only
        // strictly smaller values were removed above, so equal values stay as separate entries and
        // matching the front by value drops just that sample.
        if (sampleCount >= WINDOW && monotonicValues.size() > 0 && monotonicValues.getFirst() == value[sampleCount % WINDOW]) {
            monotonicValues.removeFirst();
            monotonicIndices.removeFirst();
            age.removeFirst();
        }

        value[sampleCount % WINDOW] = x;
        sampleCount++;
    }

    public int getWindow() {
        return WINDOW;
    }

    public boolean isMaxOldest() {

        // Needs at least one add first: on an empty deque getFirst throws NoSuchElementException.
        if(age.getFirst() == sampleCount - WINDOW){
            return true;
        }
        else {
            return false;
        }
    }

    public double getMax() {
        if(monotonicValues.size() > 0) {
            return monotonicValues.getFirst();
        }
        return 0;
    }


    public long getIndex() {
        if(monotonicIndices.size() > 0) {
            return monotonicIndices.getFirst();
        }
        return 0;
    }

}
