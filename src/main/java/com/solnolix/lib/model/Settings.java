/*
 * Holds mutable user settings as public fields; build fills in defaults for everything except the
 * rate and the auto flag.
 */
package com.solnolix.lib.model;

import com.solnolix.lib.analyzers.AnalyserBuilders;

public class Settings {

    public BeatsPerHour bph;

    public boolean auto;

    public boolean showPrevTrace;

    public ScreenMode screenMode;

    public AnalyserBuilders analyzer;

    public boolean continuous;

    public int liftAngle;

    /**
     * Defaults to 60 and is set by neither constructor, as is selectedMic, which stays 0 unless
     * assigned.
     */
    public int measurementTime = 60;

    public boolean showMicSelection;

    public int selectedMic;

    public Settings() {}

    public Settings(BeatsPerHour bph, boolean auto, boolean showPrevTrace, ScreenMode screenMode, AnalyserBuilders analyzer, boolean continuous, int liftAngle, boolean showMicSelection) {
        this.bph = bph;
        this.auto = auto;
        this.showPrevTrace = showPrevTrace;
        this.screenMode = screenMode;
        this.analyzer = analyzer;
        this.continuous = continuous;
        this.liftAngle = liftAngle;
        this.showMicSelection = showMicSelection;
    }

    /**
     * Defaults: no previous trace, BASIC screen, ULTRA analyser, continuous on, lift angle 52, mic
     * selection hidden.
     */
    public static Settings build(BeatsPerHour bph, boolean auto) {
        return new Settings(bph, auto, false, ScreenMode.BASIC, AnalyserBuilders.ULTRA, true, 52, false);
    }
}
