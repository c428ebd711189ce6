/*
 * Tracks a running maximum of ints with a deque whose values never increase from front to back.
 * update adds each value after popping strictly smaller ones from the back, so equal values stay.
 * It returns the front entry only when that entry was added exactly windowSize updates earlier,
 * meaning no larger value has followed it. In every other case it returns null. window keeps the
 * raw values, at most 2·windowSize of them.
 */
package com.solnolix.app.utils;

import java.util.Deque;
import java.util.LinkedList;

public class SlidingMax {

    private int c = 0; // counter
    private int windowSize;
    private Deque<Integer> window = new LinkedList<>();
    private Deque<Entry> max = new LinkedList<>();

    public SlidingMax(int windowSize) {
        this.windowSize = windowSize;
    }

    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    public Entry update(int i) {
        // Once the raw window holds 2·windowSize values, the oldest is removed, and the front max
        // entry is dropped when its value equals that oldest value.
        if (this.window.size() >= 2 * this.windowSize) {
            int n = this.window.removeFirst();
            if (n == this.max.getFirst().getValue()) {
                this.max.removeFirst();
            }
        }
        this.window.add(i);
        // remove smaller elements
        while (this.max.size() > 0 && this.max.getLast().getValue() < i) {
            this.max.removeLast();
        }
        this.max.addLast(new Entry(this.c, i));
        Entry entry;
        // With windowSize 3 and inputs 1, 2, 3, 2, 1, 1, the sixth call (c = 5) returns entry (2,
        // 3), since 5 − 3 = 2.
        if (this.max.getFirst().getIndex() == this.c - this.windowSize) {
            entry = this.max.getFirst();
        } else {
            entry = null;
        }
        this.c += 1;
        return entry;
    }

    public int size() {
        return this.window.size();
    }

    /**
     * Needs at least one update first; LinkedList.getFirst throws NoSuchElementException when
     * empty.
     */
    public int getMax() {
        return max.getFirst().getValue();
    }

    public class Entry {

        private int index;
        private int value;

        public Entry(int index, int value) {
            this.index = index;
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public int getIndex() {
            return this.index;
        }

        @Override
        public String toString() {
            return this.index + " " + this.value;
        }
    }

    /**
     * Demo that prints each update result, either null or "index value", for windowSize 3.
     */
    public static void main(String[] args) {
        System.out.println("-- ");
        SlidingMax max = new SlidingMax(3);
        short[] xs = {1, 2, 3, 2, 1, 1, 1, 2, 1, 1, 100, 9, 1, 1, 1};
        for (short x : xs) {
            System.out.println(max.update(x));
        }
    }
}
