/*
 * Shared builder for the Classic detector. buildAnalyzer ignores the settings and returns a new
 * Classic on every call, so each analysis starts from fresh state.
 */
package com.solnolix.lib.analyzers;

import com.solnolix.lib.model.Settings;

public class DefaultAnalyzerBuilder implements AnalyzerBuilder {


 private static final DefaultAnalyzerBuilder ourInstance = new DefaultAnalyzerBuilder();

 public static DefaultAnalyzerBuilder getInstance() {
  return ourInstance;
 }


 @Override
  public Analyzer buildAnalyzer(Settings s) {
      return new Classic();
  }


 public Analyzer buildCandidateAnalyzer() {
  return null;
 }
}
