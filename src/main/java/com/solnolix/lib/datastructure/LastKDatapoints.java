package com.solnolix.lib.datastructure;

import java.util.ArrayList;
import java.util.List;

public class LastKDatapoints<T extends Comparable<T>>
{
    List<Datapoint<T>> d = new ArrayList<>();
    final int k;

    public LastKDatapoints(int k) {
        this.k = k;
    }

    /**
     * Points are kept in the order they are added; only the last k stay.
     */
    public void add(Datapoint<T> data) {
        d.add(data);
        if (d.size() > k) d.remove(0);
    }
}
