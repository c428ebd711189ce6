/*
 * Fixed set of beat rates. Each pairs the integer rate returned by getBPH with the comma-grouped
 * label that toString returns for display.
 */
package com.solnolix.app.analyzers;

public enum  BeatsPerHour {
    B14400(14400, "14,400"),
    B18000(18000, "18,000"),
    B19800(19800, "19,800"),
    B21600(21600, "21,600"),
    B25200(25200, "25,200"),
    B28800(28800, "28,800"),
    B36000(36000, "36,000");

    private final int bph;
    private final String toString;

    private BeatsPerHour(int bph, String toString) {
        this.bph = bph;
        this.toString = toString;
    }

    @Override
    public String toString() {
        return toString;
    }

    public int getBPH() {

        return bph;
    }

}
