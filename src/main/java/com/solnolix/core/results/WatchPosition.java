/*
 * Fixed set of watch orientations that tag each Result and split the ResultsGroup averages. Each
 * constant carries a long label for display and a short label such as "U" or "12".
 */
package com.solnolix.core.results;

public enum WatchPosition {
    //each position has a description and a short description

    CH("Dial up", "U"),
    FH("Dial down", "D"),
    _12H("12 Up", "12"),
    _9H("9 Up", "9"),
    _6H("6 Up", "6"),
    _3H("3 Up", "3");

    private final String description;
    private final String shortDescription;

    WatchPosition(String description, String shortDescription) {
        this.description = description;
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }


}
