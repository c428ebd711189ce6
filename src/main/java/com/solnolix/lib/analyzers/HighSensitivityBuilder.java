/*
 * Shared builder, reachable only through getInstance, that creates HighSensitivity with a 50-step
 * average and wavelengths 2 to 3.5. Auto mode passes no rate, so the candidate window stays 29.
 */
package com.solnolix.lib.analyzers;

import com.solnolix.lib.model.Settings;

public class HighSensitivityBuilder implements AnalyzerBuilder {
 private static final HighSensitivityBuilder ourInstance = new HighSensitivityBuilder();

 public static HighSensitivityBuilder getInstance() {
  return ourInstance;
 }

 private HighSensitivityBuilder() {
 }

 @Override
 public Analyzer buildAnalyzer(Settings s) {
  if (s.auto) {
   return new HighSensitivity(50, new double[]{2, 2.5, 3, 3.5},null);
  } else {
   return new HighSensitivity(50, new double[]{2, 2.5, 3, 3.5},s.bph);
  }
 }

 public Analyzer buildCandidateAnalyzer() {
  return null;
 }
}
