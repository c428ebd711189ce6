/*
 * Thread-safe list that locks the backing list for every operation; getCopy returns an independent
 * snapshot that callers can iterate without holding the lock.
 */
package com.solnolix.lib.datastructure;

import java.util.ArrayList;
import java.util.List;

public class ThreadSafeList<T>
{
    private List<T> data = new ArrayList<>();

    public void add(T value) {
        synchronized (data) {
            data.add(value);
        }
    }

    public List<T> getCopy() {
        synchronized (data) {
            return new ArrayList<T>(data);
        }
    }

    public int size() {
        synchronized (data) {
            return data.size();
        }
    }
}
