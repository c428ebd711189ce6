/*
 * Records one watch tick as an immutable value: its index, the analyser it came from, a TICK/TAC
 * classification, an intensity, and the system time in milliseconds at construction. Equality and
 * hashing use only index, analyser and type, so two ticks with the same index, analyser and type
 * compare equal even when created at different times or with different intensities.
 */
package com.solnolix.lib.model;

import com.solnolix.lib.analyzers.AnalyserBuilders;

public class WatchTick {

    private final long index;

    private final AnalyserBuilders analyser;

    private final Type type;

    private final long timestamp;

    private final float intensity;

    /**
     * The type here is always NOT_DEFINED; only the three-argument constructor sets TICK or TAC.
     */
    public WatchTick(long index, float intensity, AnalyserBuilders analyser) {
        this.index = index;
        this.analyser = analyser;
        this.type = Type.NOT_DEFINED;
        // Taken from the system clock when the object is created.
        this.timestamp = System.currentTimeMillis();
        this.intensity = intensity;
    }

    public WatchTick(long index, AnalyserBuilders analyser) {
        this.index = index;
        this.analyser = analyser;
        this.type = Type.NOT_DEFINED;
        this.timestamp = System.currentTimeMillis();
        this.intensity = 0;
    }

    /**
     * This constructor and the two-argument one fix the intensity at zero.
     */
    public WatchTick(long index, AnalyserBuilders analyser, Type type) {
        this.index = index;
        this.analyser = analyser;
        this.type = type;
        this.timestamp = System.currentTimeMillis();
        this.intensity = 0f;
    }

    public Type getType() {
        return type;
    }

    public AnalyserBuilders getAnalyser() {
        return analyser;
    }

    public long getIndex() {
        return index;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getIntensity() {
        return intensity;
    }

    public enum Type {
        NOT_DEFINED,
        TICK,
        TAC
    }

    @Override
    public String toString() {
        return index + " " + type;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        WatchTick that = (WatchTick) other;

        if (this.index != that.index) {
            return false;
        }

        if (!this.analyser.equals(that.analyser)) {
            return false;
        }

        if (!this.type.equals(that.type)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(index, analyser, type);
    }
}
