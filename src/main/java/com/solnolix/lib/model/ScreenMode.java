/*
 * Lists the display layouts, each paired with a readable label returned by getDescription, for
 * example HALF_SCREEN_BARS with "Half screen (analog)".
 */
package com.solnolix.lib.model;

public enum ScreenMode {
    BASIC("Default"),
    BASIC_BOTTOM_LEFT_ESTIMATIONS("Default (bottom left estimations)"),
    BASIC_NO_NUMERICAL_ESTIMATIONS("Default (without numerical estimations)"),
    SOLAR("Extended"),
    HALF_SCREEN("Half screen (rate/beat error)"),
    HALF_SCREEN_BARS("Half screen (analog)")
    ;

    public String getDescription() {
        return description;
    }

    private final String description;

    ScreenMode(String description) {
        this.description = description;
    }
}
