/*
 * Converts between a Settings object and SharedPreferences entries, one key per setting.
 * getSettings reads each key with a built-in default and parses stored enums back. saveSettings
 * writes the same keys in the same formats, so a save followed by a load restores the object.
 * saveForTestingPerformance writes a large string into the activity's own preferences and reads it
 * back.
 */
package com.solnolix.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.solnolix.app.renderengine.ColorProfile;
import com.solnolix.core.Settings;
import com.solnolix.core.detectionalgorithms.DetectionAlgorithmType;
import com.solnolix.core.detectionalgorithms.SampleRate;
import com.solnolix.core.model.ScreenMode;

public class WAMPreferences {
    public static final String SCREEN_WAM = "SCREEN";
    public static final String LIFT_ANGLE_WAM = "LIFT_ANGLE_WAM";
    public static final String AUTO_BPH_WAM = "AUTO_BPH_WAM";
    public static final String BPH_WAM = "BPH_WAM";
    public static final String SHOW_TRACE = "SHOW_TRACE";
    public static final String ANALYZER_WAM = "ANALYZER_WAM";
    public static final String CONTINUOUS = "CONTINUOUS";
    /**
     * The string values of these keys are the names under which data is stored, so changing one
     * makes previously saved values unreachable and the default is used instead.
     */
    private static final String SHOW_MIC_SELECTION = "SHOW_MIC_SELECTION";
    private static final String MIC_SELECTION = "MIC_SELECTION";
    public static final String MEASUREMENT_TIME = "MEASUREMENT_TIME";
    public static final String COLOR_PROFILE = "COLOR_PROFILE";
    public static final String SAMPLE_RATE = "SAMPLE_RATE";


    /**
     * Absent keys fall back to defaults: lift angle 52, bph 21600, auto bph on, measurement time
     * 60, mic 0, trace and continuous mode off.
     */
    public static Settings getSettings(SharedPreferences sharedPref) {
        Settings s = new Settings();
        s.setShowMicSelection(sharedPref.getBoolean(SHOW_MIC_SELECTION,false));
        s.setSelectedMic(sharedPref.getInt(MIC_SELECTION,0));
        s.setLiftAngle(sharedPref.getInt(LIFT_ANGLE_WAM, 52));
        s.setAuto(sharedPref.getBoolean(AUTO_BPH_WAM, true));
        s.setBph(sharedPref.getInt(BPH_WAM, 21600));
        s.setShowPrevTrace(sharedPref.getBoolean(SHOW_TRACE, false));
        s.setContinuous(sharedPref.getBoolean(CONTINUOUS, false));
        // Screen mode is stored by enum name, and valueOf throws for an unknown name, so an
        // unrecognised stored string falls back to BASIC rather than failing the load.
        String screenModeString = sharedPref.getString(SCREEN_WAM, ScreenMode.BASIC.toString());
        try {
            ScreenMode l = ScreenMode.valueOf(screenModeString);
            s.setScreenMode(l);
        }  catch (Exception ex){
            s.setScreenMode(ScreenMode.BASIC);
        }

        String colorProfileString = sharedPref.getString(COLOR_PROFILE, ColorProfile.LIGHT.toString());
        try {
            ColorProfile l = ColorProfile.valueOf(colorProfileString);
            s.setColorProfile(l);
        }  catch (Exception ex){
            s.setColorProfile(ColorProfile.LIGHT);
        }
        // The detection algorithm is matched by its id rather than its name; if no id matches,
        // setDetectionAlgorithm is never called and Settings keeps the value it was constructed
        // with.
        String settingsString = sharedPref.getString(ANALYZER_WAM, DetectionAlgorithmType.Default.getId());
        for (DetectionAlgorithmType a : DetectionAlgorithmType.values()) {
            if (a.getId().equals(settingsString)) {
                s.setDetectionAlgorithm(a);
            }
        }
        // Sample rate is stored as its numeric rate, for example 44100, and mapped back by
        // comparing against each enum's rate; an unmatched number leaves the Settings value
        // untouched.
        int sampleRate = sharedPref.getInt(SAMPLE_RATE, SampleRate.S44100.getSampleRate());
        SampleRate[] values = SampleRate.values();
        for (SampleRate sampleRateRow: values) {
            if (sampleRateRow.getSampleRate() == sampleRate ) {
                s.setSampleRate(sampleRateRow);
            }
        }
        s.setMeasurementTime(sharedPref.getInt(MEASUREMENT_TIME,60));
        return s;
    }


    /**
     * Keys and formats here must mirror getSettings, because enums are written by id or by name
     * and parsed back the same way.
     */
    public static void saveSettings(SharedPreferences sharedPref, Settings settings) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(ANALYZER_WAM, settings.getDetectionAlgorithm().getId());
        editor.putInt(LIFT_ANGLE_WAM, settings.getLiftAngle());
        editor.putBoolean(AUTO_BPH_WAM, settings.getAuto());
        editor.putInt(BPH_WAM, settings.getBph());
        editor.putBoolean(SHOW_TRACE, settings.getShowPrevTrace());
        editor.putString(SCREEN_WAM, settings.getScreenMode().toString());
        editor.putString(COLOR_PROFILE, settings.getColorProfile().toString());
        editor.putBoolean(CONTINUOUS, settings.getContinuous());
        editor.putBoolean(SHOW_MIC_SELECTION, settings.getShowMicSelection());
        editor.putInt(MIC_SELECTION, settings.getSelectedMic());
        editor.putInt(MEASUREMENT_TIME,settings.getMeasurementTime());
        editor.putInt(SAMPLE_RATE, settings.getSampleRate().getSampleRate());
        // commit writes synchronously before returning, so a getSettings call made afterwards on
        // the same preferences sees these values.
        editor.commit();
    }

    // Stores a very large string (2^24 characters) and reads it back to exercise preference storage.
    public static int saveForTestingPerformance(Activity activity) {
        String characters = "c";
        // Each pass doubles the length, so 24 passes turn one character into 16,777,216.
        for (int i =1; i<=24; i++){
            characters = characters + characters;
        }
        // This uses the activity's private preferences file, not the SharedPreferences instance
        // passed to the other methods.
        SharedPreferences v = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = v.edit();
        editor.putString("Experimental", characters);
        editor.commit();
        // Returns the length read back, which equals 16,777,216 when the whole string survived the
        // round trip.
        return v.getString("Experimental", "").length();

    }
}
