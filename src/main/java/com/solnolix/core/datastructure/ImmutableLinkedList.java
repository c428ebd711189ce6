/*
 * Persistent list made of nodes, each holding one value, a link to the chain it extends and that
 * chain's length plus one. add returns a new head and never alters existing nodes, so older heads
 * stay valid and share their tails. The empty node (size 0, null value and link) ends every chain.
 * Index 0 is the newest value, and reverse, lastK and toList rebuild chains when oldest-first
 * order is needed.
 */
package com.solnolix.core.datastructure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Immutable singly linked list; each node points to the previously added one.
 * @param <T>
 */
public class ImmutableLinkedList<T> {

    final int size;
    final T value;
    final ImmutableLinkedList<T> prev;

    public static <K> ImmutableLinkedList<K> empty() {
        return new ImmutableLinkedList<>();
    }

    public ImmutableLinkedList() {
        this.size = 0;
        this.value = null;
        this.prev = null;
    }

    private ImmutableLinkedList(T value, ImmutableLinkedList<T> prev) {
        this.size = prev.size + 1;
        this.value = value;
        this.prev = prev;
    }

    public ImmutableLinkedList<T> addAll(Iterable<T> iterable) {
        Iterator<T> it = iterable.iterator();
        ImmutableLinkedList<T> cur = this;
        while (it.hasNext()) {
            T next = it.next();
            cur = cur.add(next);
        }

        return cur;
    }

    /**
     * Element 0 is the newest value. A k equal to size puts the empty node's null in the last
     * slot, and a larger k makes get throw NullPointerException. The array's runtime type is
     * Object[].
     */
    public T[] lastKArray(int k) {
        Object[] arr = new Object[k];
        for (int i = 0; i < k; i++) {
            arr[i] = this.get(i);
        }

        return (T[]) arr;
    }

    public T get(int k) {
        ImmutableLinkedList<T> cur = this;
        for (int i = 0; i < k; i++) {
            cur = cur.getPrev();
        }
        return cur.value;
    }

    /**
     * Example: after adding a, b and c, lastK(2) copies c then b, and reverse puts c back at the
     * head with b behind it, keeping the original order.
     */
    public ImmutableLinkedList<T> lastK(int k) {
        if (k >= size()) {
            return this;
        }

        ImmutableLinkedList<T> out = empty();
        ImmutableLinkedList<T> cur = this;
        for (int i= 0; i < k; i++) {
            out = out.add(cur.getValue());
            cur = cur.getPrev();
        }

        out = out.reverse();
        return out;
    }

    public ImmutableLinkedList<T> reverse() {
        ImmutableLinkedList<T> ret = new ImmutableLinkedList<>();
        ImmutableLinkedList<T> cur = this;
        while (cur.size() > 0) {
            ret = ret.add(cur.value);
            cur = cur.getPrev();
        }
        return ret;
    }

    public ImmutableLinkedList<T> add(T t) {
        return new ImmutableLinkedList<>(t, this);
    }

    public List<T> toList() {
        List<T> out = new ArrayList<>();
        ImmutableLinkedList<T> iter = this;

        // Reversing first makes the output oldest first, e.g. adding a, b and c yields [a, b, c].
        iter = iter.reverse();
        while(iter.size > 0) {
            out.add(iter.getValue());
            iter = iter.getPrev();
        }
        return out;
    }

    @Override
    public String toString() {
        return this.value + " " + this.size;
    }

    public ImmutableLinkedList<T> getPrev() {
        return prev;
    }

    public T getValue() {
        return value;
    }

    public int size() {
        return size;
    }
}
