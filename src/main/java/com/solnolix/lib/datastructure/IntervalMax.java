/*
 * Sliding-window maximum over a delayed stream. inputQueue holds back the from newest inputs,
 * currentQueue holds the next to-from values, and candidates is a monotonic deque whose front is
 * the maximum of currentQueue. With from=1 and to=3, after appending x0..x3 the window is x1 and
 * x2.
 */
package com.solnolix.lib.datastructure;

import java.util.LinkedList;

public class IntervalMax<T extends Comparable<T>>
{
    private LinkedList<T> inputQueue = new LinkedList<>();
    private LinkedList<T> currentQueue = new LinkedList<>();
    // Non-increasing from front to back; the front is the current maximum.
    private LinkedList<T> candidates = new LinkedList<>();
    private final int from, to;

    public IntervalMax(int from, int to) {
        if (from > to) throw new RuntimeException("Invalid arguments");
        this.from = from;
        this.to = to;
    }

    public T getMax() {
        if (candidates.size() == 0) return null;
        return candidates.getFirst();
    }

    public void append(T input) {
        inputQueue.add(input);

        if (inputQueue.size() > from) {
            T value = inputQueue.poll();
            // Only strictly smaller values are popped, so equal values each keep an entry, and the
            // equality-based eviction below removes just one copy.
            while (candidates.size() > 0 && candidates.peekLast().compareTo(value) < 0) {
                candidates.pollLast();
            }
            candidates.add(value);
            currentQueue.add(value);
        }

        if (currentQueue.size() > (to - from)) {
            // An evicted value can only still be a candidate if it is the front, because anything
            // older than a retained candidate was popped by a larger or equal newer value.
            if (currentQueue.removeFirst().equals(candidates.getFirst())) {
                candidates.removeFirst();
            }
        }
    }
}
