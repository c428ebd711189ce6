/*
 * Tracks the maximum of the last window items added. Its deque keeps entries whose values strictly
 * decrease from front to back, so the front is the maximum. Each add trims smaller-or-equal
 * entries from the back, appends the new one and drops the front once it leaves the window. The
 * position checks compare the front's index with the count of adds.
 */
package com.solnolix.lib.statistics;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Max of the last k items of a vector in O(1) time, by scrolling left to right.
 */
public class LastKMax<T extends Comparable<T>> {


    public  static class Entry<T extends Comparable<T>> {
        private int index;
        private T value;

        public Entry(T value, int index){
            this.index = index;
            this.value = value;
        }

        public T getValue(){
            return value;
        }

        public int getIndex(){
            return index;
        }

        @Override
        public String toString() {
            return  index + " " + value;
        }
    }


    private Deque<Entry<T>> deq = new LinkedList<Entry<T>>();
    private int index = 0;
    private int window;

    public LastKMax(int window) {
        this.window = window;
    }

    public void add(@SuppressWarnings("unchecked") T... a) {
        for (T t : a) {
            add(t);
        }
    }

    public void add(T t) {
        // Equal values are removed too, so among ties the newest index is reported as the max.
        while (deq.size() > 0 && deq.getLast().value.compareTo(t) <= 0)
            deq.removeLast();
        deq.add(new Entry<T>(t, index));
        // At most one entry leaves the front per add; with window 3, the add with index 5 drops a
        // front entry of index 2, as 2 + 3 <= 5.
        if (deq.getFirst().index + window <= index)
            deq.removeFirst();
        index++;
    }

    public int getWindow() {
        return window;
    }

    public void setWindow(int window) {
        this.window = window;
    }

    /**
     * The add counter is not reset, so new indices and getSize continue from their old values.
     */
    public void clear() {
        deq.clear();
    }

    public int getSize() {
        return index;
    }

    public Entry<T> getMax() {
        if(deq.size() > 0) {
            return deq.peekFirst();
        }
        return  null;
    }

    public T getMaxValue() {
        if(deq.size() > 0) {
            return deq.peekFirst().value;
        }
        return  null;
    }

    public int getMaxIndex() {
        if(deq.size() > 0) {
            return deq.peekFirst().index;
        }

        return  -1;
    }

    public boolean isMaxInTheMiddle() {

        // With window 5 and ten adds, this holds when the max has index 7, two places before the
        // newest at 9.
        if(deq.size() > 0 && deq.getFirst().index + (window/2) == index - 1){
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isMaxFirst() {

        // With window 5 and ten adds, this holds when the max has index 5, the oldest of the
        // window 5 to 9.
        if(deq.size() > 0  && deq.getFirst().index + window == index){
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isMaxLast() {

        // True when the max is the newest value added.
        if(deq.size() > 0 && deq.getFirst().index + 1 == index){
            return true;
        }
        else {
            return false;
        }
    }
}
