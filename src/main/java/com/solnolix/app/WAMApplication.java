/*
 * Application subclass that, on process start, builds one shared GlobalState, fills it with
 * settings read from the "settings" preferences file, then starts three named worker threads for
 * tick detection, estimation and sound recording, each given that GlobalState and
 * GlobalStateKt.getState(). The thread fields are volatile so other threads see the assigned
 * references. Settings and results persist in two private SharedPreferences files; results are
 * stored as one JSON string under the key "RESULTS" in the file named by RESULTS.
 */
package com.solnolix.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.solnolix.app.results.ResultsSerialization;
import com.solnolix.app.threads.EstimationThread;
import com.solnolix.app.threads.SoundRecorderThread;
import com.solnolix.app.threads.TickDetectionThread;
import com.solnolix.core.GlobalState;
import com.solnolix.core.GlobalStateKt;
import com.solnolix.core.Settings;
import com.solnolix.core.results.Results;

import org.json.JSONException;

public class WAMApplication extends Application {

    public static final String RESULTS = "Results";
    public volatile TickDetectionThread        tickDetectionThread;
    public volatile EstimationThread           newEstimationThread;
    public volatile SoundRecorderThread        soundRecorderThread;

    @Override
    public void onCreate() {
        super.onCreate();

        // Settings are set on the state before any thread starts, so each thread finds them
        // already in place when it begins running.
        globalState = new GlobalState();
        Settings settings = loadSettings();
        globalState.setSettings(settings);

        tickDetectionThread = new TickDetectionThread(globalState, GlobalStateKt.getState());
        tickDetectionThread.setName("Tick Detection Thread");
        tickDetectionThread.start();

        newEstimationThread = new EstimationThread(globalState, GlobalStateKt.getState());
        newEstimationThread.setName(" Estimation Thread");
        newEstimationThread.start();

        soundRecorderThread = new SoundRecorderThread(globalState, GlobalStateKt.getState());
        soundRecorderThread.setName("Sound Thread");
        soundRecorderThread.start();

    }

    public Settings loadSettings() {
        SharedPreferences sharedPref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        return WAMPreferences.getSettings(sharedPref);
    }

    public void saveSettings(Settings settings) {
        SharedPreferences sharedPref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        WAMPreferences.saveSettings(sharedPref, settings);
    }

    public Results loadResults() throws JSONException {
        SharedPreferences sharedPreferences = getSharedPreferences(RESULTS, Context.MODE_PRIVATE);
        // An absent entry falls back to "{}", an empty JSON object, so a first launch still parses
        // instead of getting null.
        return ResultsSerialization.fromJson(sharedPreferences.getString("RESULTS", "{}"));
    }

    public void saveResults(Results results) throws JSONException {
        SharedPreferences sharedPreferences = getSharedPreferences(RESULTS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("RESULTS", ResultsSerialization.toJson(results));
        // commit() writes to storage synchronously, so this call blocks until the results are
        // saved.
        editor.commit();
    }

    public GlobalState globalState;
}
