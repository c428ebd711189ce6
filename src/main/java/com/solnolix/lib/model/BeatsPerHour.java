/*
 * Wraps a beat rate per hour as a value object with preset constants, a cached decimal string and
 * derived per-second and wavelength figures. Equality and hashing depend on the rate alone, so
 * fromInt(18000) equals B18000.
 */
package com.solnolix.lib.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BeatsPerHour {

    public static BeatsPerHour B14400 = new BeatsPerHour(14400);
    public static BeatsPerHour B18000 = new BeatsPerHour(18000);
    public static BeatsPerHour B19800 = new BeatsPerHour(19800);
    public static BeatsPerHour B21600 = new BeatsPerHour(21600);
    public static BeatsPerHour B25200 = new BeatsPerHour(25200);
    public static BeatsPerHour B28800 = new BeatsPerHour(28800);
    public static BeatsPerHour B36000 = new BeatsPerHour(36000);

    /**
     * Builds a new list on each call holding the seven presets in ascending order, so changes to
     * the list do not touch the constants.
     */
    public static List<BeatsPerHour> values() {
        final List<BeatsPerHour> values = new ArrayList<>();

        values.add(B14400);
        values.add(B18000);
        values.add(B19800);
        values.add(B21600);
        values.add(B25200);
        values.add(B28800);
        values.add(B36000);

        return values;
    }

    private final int bph;

    private final String toString;

    public BeatsPerHour(int bph) {
        this.bph = bph;
        toString = String.format("%d", bph);
    }

    public static BeatsPerHour fromInt(int bph) {
        return new BeatsPerHour(bph);
    }

    public String toString() {
        return toString;
    }

    public int getBPH() {
        return bph;
    }

    /**
     * Divides 44100 by beats per second; for 18000 bph that is 44100 / 5 = 8820.
     */
    public float getWaveLength() {
        return 44100.0f / getBPS();
    }

    public float getBPS() {
        // Float division keeps fractions, e.g. 19800 / 3600 = 5.5.
        return bph / 3600f;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BeatsPerHour that = (BeatsPerHour) o;
        return bph == that.bph;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bph);
    }
}
