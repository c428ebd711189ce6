/*
 * Eagerly created singleton that hands out analyzers. Each buildAnalyzer call returns a fresh
 * LastAnalyzerWithStd, so instances share no state.
 */
package com.solnolix.app.analyzers;

public class DefaultAnalyzerBuilder {

    private static final DefaultAnalyzerBuilder ourInstance = new DefaultAnalyzerBuilder();

    public static DefaultAnalyzerBuilder getInstance() {

        return ourInstance;
    }

    private DefaultAnalyzerBuilder() { }

    public Analyzer buildAnalyzer() {

        return new LastAnalyzerWithStd();
    }

    public Analyzer buildCandidateAnalyzer() {

        return null;
    }

}
