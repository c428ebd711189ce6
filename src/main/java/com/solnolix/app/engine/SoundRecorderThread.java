/*
 * Records microphone audio in sessions and hands it to other threads through
 * globalState.soundBuffer. The run loop idles in 20 ms sleeps until start(Optional) supplies a
 * device choice and clears globalState.stop. It then runs read_sound once, which builds a fresh
 * analyzer and records until stopped or the measurement limit is reached. It then clears the
 * buffer, sets stop and resets the device to null, so the loop idles again. beforeStart and
 * afterStop bracket each session.
 */
package com.solnolix.app.engine;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.solnolix.lib.datastructure.GlobalState;

import java.util.Optional;
import java.util.concurrent.Callable;

// Background thread - records the sound and writes it to a buffer
public class SoundRecorderThread extends Thread {
    private final GlobalState globalState;
    /**
     * null means no session has been requested; an empty Optional means record from the default
     * input.
     */
    private volatile Optional<AudioDeviceInfo> preferredDevice = null;

    // Callbacks
    private Callable<Boolean> beforeStart;
    private Callable<Boolean> afterStop;

    private int shorts_recorded;

    public SoundRecorderThread(GlobalState globalState) {
        this.globalState = globalState;
    }


    // Notify recording thread to record sound from preferred device
    public void start(Optional<AudioDeviceInfo> preferredDevice) {
        this.preferredDevice = preferredDevice;
        globalState.stop = false;
    }

    /**
     * Returns a count of 16-bit samples recorded.
     */
    public int getShorts_recorded() {
        return shorts_recorded;
    }

    // adds a callback we can call just before starting recording
    public void setOnBeforeStart(Callable<Boolean> beforeStart) {
        this.beforeStart = beforeStart;
    }

    // adds a callback to execute just after recording is done
    public void setOnAfterStop(Callable<Boolean> afterStop) {
        this.afterStop = afterStop;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        while (true) {
            if (!globalState.stop && preferredDevice!=null) {
                read_sound();
            } else {
                try {
                    Thread.sleep(20);
                } catch (Exception ex) { }
            }
        }
    }

    // Records for the configured measurement time
    public void read_sound(){
        // Notify we're starting
        try {
            if (this.beforeStart != null)
                this.beforeStart.call();
            // Builds a fresh analyzer each session from the current settings. If beforeStart
            // throws, the analyzer is not rebuilt. Either failure is printed, and recording still
            // goes ahead.
            globalState.analyzer = Optional.of(globalState.settings.analyzer.getBuilder().buildAnalyzer(globalState.settings));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 35280);

        boolean recording_successful = true;

        if (preferredDevice.isPresent()) {
            // use the user-selected audio input device
            boolean deviceAvailable = recorder.setPreferredDevice(preferredDevice.get());
            if (!deviceAvailable)
                recording_successful = false;
        }

        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recording_successful = false;
        }

        if (recording_successful) {
            // start recording
            recorder.startRecording();

            shorts_recorded = 0;

            // Each chunk is 4410 samples, 0.1 s at 44100 Hz, so a measurementTime of 30 allows up
            // to 1,323,000 samples, or 300 chunks. A short read ends the session early.
            while (globalState.stop == false && shorts_recorded < globalState.settings.measurementTime * 44100) {
                // A new array per chunk, because each one is queued in soundBuffer for the
                // detection thread; reusing one would overwrite samples not yet analyzed.
                short[] samples = new short[4410];
                int read = recorder.read(samples, 0, samples.length, AudioRecord.READ_BLOCKING);

                if (read != samples.length)
                    break;

                shorts_recorded += read;

                globalState.soundBuffer.add(samples);
            }
            // Clearing drops chunks the detection thread has not yet taken. Setting stop keeps run
            // from starting another session until start is called again.
            globalState.soundBuffer.clear();
            globalState.stop = true;

            recorder.stop();
        }
        // Released on every path, including when the device or initialization check failed.
        // afterStop is then called either way.
        recorder.release();
        preferredDevice = null;

        if (this.afterStop != null)
            try {
                this.afterStop.call();
            } catch (Exception e) {
                e.printStackTrace();
            }


    }
}
