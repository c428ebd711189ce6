/*
 * Six orientations a watch can be measured in, each with a label and a short code; _12H, for
 * example, has "12 Up" and "12".
 */
package com.solnolix.lib.results;

public enum WatchPosition {
   CH("Dial up","U"), FH("Dial down","D"),  _12H ("12 Up","12"), _9H ("9 Up","9"), _6H ("6 Up","6"), _3H ("3 Up","3");

   private final String description;
   private final String shortDescription;
   private WatchPosition(String description, String shortDescription) {
      this.description = description;
      this.shortDescription = shortDescription;
   }

   public String getShortDescription() {
      return shortDescription;
   }

   public String getDescription() {
      return description;
   }
}
