/*
 * Lists the selectable tick detectors, pairing each display description with the builder that
 * creates that detector. The analyzers tag the ticks they report with these constants.
 */
package com.solnolix.lib.analyzers;

public enum AnalyserBuilders {
 CLASSIC("Classic", DefaultAnalyzerBuilder.getInstance()),
 ULTRA("High sensitivity", HighSensitivityBuilder.getInstance()),
 EXPERIMENTAL("Experimental", new ExperimentalBuilder());

 final private String description;
 final private AnalyzerBuilder builder;

    AnalyserBuilders(String description, AnalyzerBuilder builder ) {
        this.description = description;
        this.builder = builder;
    }

 public AnalyzerBuilder getBuilder() {
  return builder;
 }

 public String getDescription(){
  return description;
 }

}
