/*
 * Holds a compensation value, an immutable list of watch ticks and a beat rate, all fixed at
 * construction and exposed only through getters.
 */
package com.solnolix.lib.model;

import com.solnolix.lib.datastructure.ImmutableLinkedList;

public class PrevTrace {

    private final int compensation;

    private final ImmutableLinkedList<WatchTick> ticks;

    private final BeatsPerHour bph;


    public PrevTrace(int compensation, ImmutableLinkedList<WatchTick> ticks, BeatsPerHour bph) {
        this.compensation = compensation;
        this.ticks = ticks;
        this.bph = bph;
    }

    public ImmutableLinkedList<WatchTick> getTicks() {
        return ticks;
    }

    public int getCompensation() {
        return compensation;
    }

    public BeatsPerHour getBph() {
        return bph;
    }
}
