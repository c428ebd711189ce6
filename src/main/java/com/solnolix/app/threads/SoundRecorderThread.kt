/*
 * Records microphone audio on its own thread and queues it in globalState.soundBuffer a tenth of a
 * second at a time. start(device) only stores an input device and clears globalState.stop. run()
 * loops forever, and whenever stop is false it resets the shared state, builds a detection
 * algorithm and records one measurement in mono or stereo, as settings choose. A measurement ends
 * when stop is set, a read comes back short or the sample limit is reached. Then the buffer is
 * cleared, stop is set and a new UIModel is published, which leaves the loop idle until start is
 * called again.
 */
package com.solnolix.app.threads

import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Process
import com.solnolix.core.GlobalState
import com.solnolix.core.SoundBatch
import com.solnolix.core.UIModel
import com.solnolix.core.detectionalgorithms.buildDetectionAlgorithm
import kotlinx.coroutines.flow.MutableStateFlow

class SoundRecorderThread(private val globalState: GlobalState, var state : MutableStateFlow<UIModel>) : Thread() {
     var samples_recorded = 0
         private set
     /**
      * Volatile because start() writes it from the caller's thread while the recorder thread reads
      * and clears it.
      */
     @Volatile private var preferredDevice: AudioDeviceInfo? = null

     /**
      * This overload takes a parameter, so it does not replace Thread.start() and does not start
      * the thread; run() must already be running for the cleared flag to begin a recording.
      */
     fun start(preferredDevice: AudioDeviceInfo?) {
         this.preferredDevice = preferredDevice
         globalState.stop = false
    }

    override fun run() : Unit {

            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            while (true) {
                if (!globalState.stop) {
                    if (globalState.settings.detectionAlgorithm.stereo){
                        readStereoSound()
                    }else{
                        readSound()
                    }
                } else {
                    try {
                        sleep(20)
                    } catch (e: Exception) {}
                }
            }
    }


     fun readSound() {
        val sampleRate = globalState.settings.sampleRate

        try {

            // A failure here is only printed, and recording goes on with whatever analyzer
            // globalState then holds.
            globalState.reset()
            globalState.currentAnalyzer = buildDetectionAlgorithm(globalState, sampleRate )
            globalState.currentDetectionAlgorithm = globalState.currentAnalyzer.getType()
        }
        catch (e : Exception){
            e.printStackTrace()
        }
        val one_second_number_of_samples: Int = sampleRate.sampleRate

        // What's the minimum buffer size that we can get away with for AudioRecord?
        val minBufferSize = AudioRecord.getMinBufferSize(
            sampleRate.sampleRate,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        lateinit var batch_of_sound_16bitsignedintegers: ShortArray

        // The buffer is ten times the minimum the device reports for this rate and format.
        val recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC,  // source
            sampleRate.sampleRate,  // sample rate, hz
            AudioFormat.CHANNEL_IN_MONO,  // channels
            AudioFormat.ENCODING_PCM_16BIT,  // audio format
            minBufferSize * 10
        )

        // The preferred device is used once. If the recorder rejects it, it is released, nothing
        // is recorded and stop stays false, so run() retries at once on the default route.
        var ok = true
        if (preferredDevice != null) {
            ok = recorder.setPreferredDevice(preferredDevice!!)
            preferredDevice = null
        }


        if (recorder.state == AudioRecord.STATE_INITIALIZED &&  ok) {
            recorder.startRecording()
            samples_recorded = 0
            // The limit counts samples: at 48000 Hz and a measurementTime of 10, recording stops
            // after 480000 samples, which is 100 batches of 4800.
            while ((!globalState.stop)  && (samples_recorded < sampleRate.sampleRate* globalState.settings.measurementTime)) {

                batch_of_sound_16bitsignedintegers= ShortArray(one_second_number_of_samples / 10)
                val nSamplesRead = recorder.read(batch_of_sound_16bitsignedintegers, 0, one_second_number_of_samples / 10, AudioRecord.READ_BLOCKING)
                // A short read, or a negative error code, ends the measurement early.
                if (nSamplesRead != one_second_number_of_samples/10) {
                    break
                }
                // Make a batch of sound with how many samples/second we recorded
                samples_recorded += nSamplesRead
                // At most 101 batches can wait in the buffer; once it is full, new batches are
                // dropped but still counted toward the limit.
                if (globalState.soundBuffer.size <= 100){
                    globalState.soundBuffer.add(SoundBatch(batch_of_sound_16bitsignedintegers, sampleRate = sampleRate.sampleRate.toDouble()))
                }

            }
            // Batches still queued when the measurement ends are discarded.
            globalState.soundBuffer.clear()
            globalState.stop = true

            var oldState: UIModel
            do {
                oldState = state.value
            } while (!state.compareAndSet(oldState, globalState.toUIModel()))


            recorder.stop()
        }
        // Release runs whether or not recording started, so the recorder is freed in every case.
        recorder.release()
        preferredDevice = null
    }

     fun readStereoSound() {
        val sampleRate = globalState.settings.sampleRate

        try {

            globalState.reset()
            globalState.currentAnalyzer = buildDetectionAlgorithm(globalState, sampleRate )
            globalState.currentDetectionAlgorithm = globalState.currentAnalyzer.getType()
        }
        catch (e : Exception){
            e.printStackTrace()
        }
        val one_second_number_of_samples: Int = sampleRate.sampleRate

        lateinit var batch_of_sound_16bitsignedintegers: ShortArray

        // The buffer size is in bytes: sampleRate/10 × 8, which gives 4800 × 8 = 38400 bytes at
        // 48000 Hz.
        val recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC,  // source
            sampleRate.sampleRate,  // sample rate, hz
            AudioFormat.CHANNEL_IN_STEREO,  // channels
            AudioFormat.ENCODING_PCM_16BIT,  // audio format
            one_second_number_of_samples / 10 * 8
        )

        var ok = true
        if (preferredDevice != null) {
            ok = recorder.setPreferredDevice(preferredDevice!!)
            preferredDevice = null
        }


        if (recorder.state == AudioRecord.STATE_INITIALIZED &&  ok) {
            recorder.startRecording()
            samples_recorded = 0
            // Stereo 16-bit reads interleave left and right samples, so each batch of
            // sampleRate/10 shorts spans a twentieth of a second. The doubled limit keeps the
            // recording as long as in mono.
            while ((!globalState.stop) && (samples_recorded < sampleRate.sampleRate*2* globalState.settings.measurementTime)) {

                batch_of_sound_16bitsignedintegers= ShortArray(one_second_number_of_samples / 10)
                val nSamplesRead = recorder.read(batch_of_sound_16bitsignedintegers, 0, one_second_number_of_samples / 10, AudioRecord.READ_BLOCKING)
                if (nSamplesRead != one_second_number_of_samples/10) {
                    break
                }
                // Make a batch of sound with how many samples/second we recorded
                samples_recorded += nSamplesRead
                if (globalState.soundBuffer.size <= 100){
                    globalState.soundBuffer.add(SoundBatch(batch_of_sound_16bitsignedintegers, sampleRate = sampleRate.sampleRate.toDouble()))
                }

            }
            globalState.soundBuffer.clear()
            globalState.stop = true

            var oldState: UIModel
            do {
                oldState = state.value
            } while (!state.compareAndSet(oldState, globalState.toUIModel()))


            recorder.stop()
        }
        recorder.release()
        preferredDevice = null
    }

}
