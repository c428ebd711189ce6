/*
 * Carries one estimation outcome: the chosen beat rate, the rate, optional beat error and
 * amplitude, the DFT score as bphSignalStrength, and the tick trace it came from. The constructor
 * stamps the creation time, while median amplitude starts empty and is only filled later through
 * its setter.
 */
package com.solnolix.lib.estimations;

import com.solnolix.lib.datastructure.ImmutableLinkedList;
import com.solnolix.lib.model.BeatsPerHour;
import com.solnolix.lib.model.WatchTick;

import java.util.Optional;

public class EstimatedResults {
    private int offset;
    private Optional<Float> beatError = Optional.empty();
    private Optional<Integer> amplitude = Optional.empty();
    private Optional<Integer> medianAmplitude = Optional.empty();

    public Optional<Integer> getMedianAmplitude() {
        return medianAmplitude;
    }
    public void setMedianAmplitude(int a) {
        medianAmplitude = Optional.of(a);
    }

    public Optional<Integer> getAmplitude() {
        return amplitude;
    }

    public int getOffset() {
        return offset;
    }

    public double getBphSignalStrength() {
        return bphSignalStrength;
    }

    private double bphSignalStrength;
    private BeatsPerHour bph;
    private Float rate;

    private ImmutableLinkedList<WatchTick> trace;
    private long timestamp;

    /**
     * estimation passes the regression slope truncated to int as offset, and the whole tick
     * history as trace.
     */
    public EstimatedResults(int offset, BeatsPerHour bph, Float rate, Optional<Float> beatError, Optional<Integer> amplitude,
                            double bphSignalStrength, ImmutableLinkedList<WatchTick> trace)
    {
        this.rate = rate;
        this.bph = bph;
        this.beatError = beatError;
        this.offset = offset;
        this.bphSignalStrength = bphSignalStrength;
        this.trace = trace;
        this.amplitude = amplitude;
        timestamp = System.currentTimeMillis();

    }

    public long getTimestamp() {
        return timestamp;
    }

    public Optional<Float> getBeatError() {return beatError; }

    public ImmutableLinkedList<WatchTick> getTrace() {
        return trace;
    }

    public  Float getRate() { return rate; }

    /**
     * Needs a DFT score above 0.25 and at least 30 entries in the trace, which holds the full
     * history, not only the 20-second scoring window.
     */
    public boolean canSaveResults() {
        return  bphSignalStrength > 0.25 && trace.size() >= 30;
    }


    public BeatsPerHour getBph() {
        return bph;
    }

    @Override
    public String toString() {
        return "bph" + bph.getBPH() + " rate" + rate + " offset:" + offset + " beat error:" + beatError;
    }

    /**
     * Rounds half-up to one decimal, so 1.26 becomes 12.6, then 13, then 1.3; an absent beat error
     * gives 0.
     */
    public double getRoundBeatError() {
        if (beatError.isPresent()) {
            return Math.round(beatError.get() * 10.0) / 10.0;
        }
        return 0;
    }
}
