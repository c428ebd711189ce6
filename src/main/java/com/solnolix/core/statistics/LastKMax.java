/*
 * Tracks the maximum of the most recent window of added values. Each add assigns the value a
 * running index and stores (value, index) pairs in a deque. Values decrease strictly from front to
 * back, so the front is always the window's maximum. The getters and the position tests read only
 * the front entry and compare its index with the running index.
 */
package com.solnolix.core.statistics;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Sliding window maximum over the last {@code window} added elements, kept in a monotonic deque.
 */
public class LastKMax<T extends Comparable<T>> {
    /**
     * Front-to-back, indices increase and values strictly decrease; an entry is kept only while no
     * later value is greater than or equal to it.
     */
    private final Deque<Entry<T>> // index:element
            deq = new LinkedList<>();
    /**
     * Index that the next added value will get; it also counts every value ever added.
     */
    private int index = 0;
    private int window;

    public LastKMax(int window) {
        this.window = window;
    }

    public void add(T... els) {
        for (T el : els) {
            add(el);
        }
    }

    public void add(T el) {
        // Dropping back entries that are less than or equal to the new value keeps the deque
        // decreasing; with ties, the newer equal value wins, so getMaxIndex reports the latest
        // occurrence.
        while (deq.size() > 0 && deq.getLast().value.compareTo(el) <= 0) {
            deq.removeLast();
        }

        deq.add(new Entry<>(el, index));
        // An entry leaves the window once index - entryIndex reaches window; with window 3, the
        // entry at index 0 expires when index 3 is added. With a fixed window only one front entry
        // can expire per add, because index grows by one.
        if (deq.getFirst().index + window <= index) {
            deq.removeFirst();
        }
        index++;
    }


    public void clear() {
        deq.clear();
    }


    public Entry<T> getMax() {
        return deq.size() > 0 ? deq.peekFirst() : null;
    }

    public T getMaxValue() {
        return deq.size() > 0 ? deq.peekFirst().value : null;
    }

    public int getMaxIndex() {
        return deq.size() > 0 ? deq.peekFirst().index : -1;
    }

    public boolean isMaxInTheMiddle() {
        // True when the maximum sits window/2 positions before the newest value; with window 5 and
        // last index 6, the maximum must be at index 4.
        return deq.size() > 0 && deq.getFirst().index + (window / 2) == index - 1;
    }

    public boolean isMaxFirst() {
        // True when the maximum is the oldest value still inside a full window; with window 3 and
        // index 5, that is index 2.
        return deq.size() > 0 && deq.getFirst().index + window == index;
    }

    public boolean isMaxLast() {
        return deq.size() > 0 && deq.getFirst().index == index - 1;
    }

    public int getSize() {
        return index;
    }

    public int getWindow() {
        return window;
    }

    public void setWindow(int window) {
        this.window = window;
    }

    public static class Entry<T extends Comparable<T>> {
        private final int index;
        private final T value;

        public Entry(T value, int index) {
            this.index = index;
            this.value = value;
        }

        @Override
        public String toString() {
            return index + " " + value;
        }

        public int getIndex() {
            return index;
        }

        public T getValue() {
            return value;
        }
    }
}
