package com.solnolix.lib.datastructure;

import java.util.ArrayList;
import java.util.List;

public class LastKDatapoints<T extends Comparable<T>>
{
    List<Datapoint<T>> points = new ArrayList<>();
    final int k;

    public LastKDatapoints(int k) {
        this.k = k;
    }

    /**
     * Points are kept in the order they are added; only the last k stay.
     */
    public void add(Datapoint<T> data) {
        points.add(data);
        if (points.size() > k) points.remove(0);
    }
}
