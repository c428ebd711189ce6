/*
 * Creates a detector configured from the given settings.
 */
package com.solnolix.lib.analyzers;

import com.solnolix.lib.model.Settings;

public interface AnalyzerBuilder {
 Analyzer buildAnalyzer(Settings s);
}
