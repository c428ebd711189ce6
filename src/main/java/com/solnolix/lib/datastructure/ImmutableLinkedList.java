/*
 * Persistent singly linked list where add returns a new head that points to the old list. The head
 * is the newest element and index 0, and each node stores the size of the list ending at it. An
 * empty sentinel with size 0 and null value ends every chain, so many lists can share tails
 * without copying.
 */
package com.solnolix.lib.datastructure;

import java.util.ArrayList;
import java.util.List;

public class ImmutableLinkedList<T>
{
    final T value;
    final int size;
    final ImmutableLinkedList<T> prev;

    public static <K> ImmutableLinkedList<K> empty() {
        return new ImmutableLinkedList<>();
    }

    public ImmutableLinkedList() {
        size = 0;
        value = null;
        prev = null;
    }

    /**
     * Size is derived from the tail, so size always equals the number of values above the
     * sentinel.
     */
    private ImmutableLinkedList(T value, ImmutableLinkedList<T> prev) {
        size = prev.size + 1;
        this.value = value;
        this.prev = prev;
    }

    public ImmutableLinkedList<T> addAll(Iterable<T> data) {
        ImmutableLinkedList<T> result = this;
        for (T v: data) {
            result = result.add(v);
        }
        return result;
    }

    /**
     * Newest first: slot 0 is the head. k must not exceed size, or the walk runs past the
     * sentinel's null prev.
     */
    public T[] lastKArray(int k) {
        T[] data = (T[]) new Object[k];
        for (int i = 0; i < k; i++) {
            data[i] = get(i);
        }
        return data;
    }

    /**
     * index counts back from the newest element and must be below size.
     */
    public T get(int index) {
        ImmutableLinkedList<T> current = this;
        for (int i = 0; i < index; i++) {
            current = current.getPrev();
        }
        return current.getValue();
    }

    /**
     * Pushing the k newest values onto an empty list leaves the oldest of them on top, and reverse
     * restores newest-on-top. For list c,b,a (c newest) and k=2, it builds b,c and then returns
     * c,b.
     */
    public ImmutableLinkedList<T> lastK(int k) {
        if (k >= size()) return this;

        ImmutableLinkedList<T> result = ImmutableLinkedList.empty();
        ImmutableLinkedList<T> current = this;
        for (int i = 0; i < k; i++) {
            result = result.add(current.getValue());
            current = current.getPrev();
        }
        return result.reverse();
    }

    /**
     * Walks from newest to oldest and pushes each value, so the result has the oldest element as
     * its head.
     */
    public ImmutableLinkedList<T> reverse() {
        ImmutableLinkedList<T> result = new ImmutableLinkedList<>();
        ImmutableLinkedList<T> current = this;

        while (current.size() > 0) {
            result = result.add(current.value);
            current = current.getPrev();
        }
        return result;
    }

    public ImmutableLinkedList<T> add(T value) {
        return new ImmutableLinkedList<>(value, this);
    }

    public ImmutableLinkedList<T> getPrev() {
        return prev;
    }

    public T getValue() {
        return value;
    }

    /**
     * Reversing first makes the walk start at the oldest element, so the returned list is in
     * insertion order, oldest first.
     */
    public List<T> toList() {
        List<T> result = new ArrayList<>();
        ImmutableLinkedList<T> current = this.reverse();

        while (current.size > 0) {
            result.add(current.getValue());
            current = current.getPrev();
        }
        return result;
    }

    @Override
    public String toString() {
        return value + " " + size;
    }

    public int size() {
        return size;
    }
}
