package com.solnolix.lib.datastructure;

import java.util.ArrayList;
import java.util.List;

public abstract class LastKList<T>
{
    private int index = 0;
    protected int count;
    protected int window;
    protected T[] data;

    /**
     * The argument sets window, the capacity; count starts at 0 and counts every add.
     */
    public LastKList(int window) {
        this.window = window;
        data = (T[]) new Object[window];
    }

    // returns overwritten element if any
    public T add(T t) {
        // Uses slot count % window; with window 3 the fourth add reuses slot 0. removed runs before
        // added, with absolute positions, here 0 and 3. Stored nulls never trigger removed.
        T overwritten = data[count % window];
        data[count % window] = t;
        count += 1;

        if (overwritten != null) removed(overwritten, count - 1 - window);
        added(t, count - 1);

        return overwritten;
    }

    /**
     * Once full, get(0) is the oldest element.
     */
    public T get(int i) {
        return data[(count + i) % window];
    }

    public List<T> asList() {
        List<T> result = new ArrayList<T>();
        for (int i = 0; i < window; i++) {
            if (get(i) != null) result.add(get(i));
        }
        return result;
    }

    public int size() {
        return count >= window ? window : count;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < window; i++) {
            if (get(i) != null) {
                buffer.append(get(i).toString() + " ");
            }
        }
        return buffer.toString();
    }

    protected abstract void added(T t, int index);
    protected abstract void removed(T t, int index);
}
