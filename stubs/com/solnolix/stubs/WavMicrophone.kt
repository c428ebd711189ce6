// Stand-in for the microphone, a device this machine lacks. Under Robolectric it is the source of
// ShadowAudioRecord: AudioRecord.read gets the samples of a 16-bit PCM mono WAV file, in the sizes
// asked, no faster than real time, then a short read once the file ends. It also lists one built-in
// microphone as the input device that AudioManager reports.
package com.solnolix.stubs

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioRecord
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.WeakHashMap

object WavMicrophone {
    /**
     * Every AudioRecord made from now on plays [wav] from its start.
     */
    fun install(context: Context, wav: File) {
        val recording = WavRecording.read(wav)
        // Robolectric asks for the source at every read: one source for each AudioRecord
        val sources = WeakHashMap<AudioRecord, WavSource>()
        ShadowAudioRecord.setSourceProvider { record ->
            synchronized(sources) { sources.getOrPut(record) { WavSource(recording) } }
        }
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val microphone = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_MIC).build()
        // the builder gives the port the internal type of an output device: make it the input's
        ReflectionHelpers.setField(
            ReflectionHelpers.getField<Any>(microphone, "mPort"), "mType",
            ReflectionHelpers.getStaticField<Int>(Class.forName("android.media.AudioSystem"), "DEVICE_IN_BUILTIN_MIC")
        )
        shadowOf(audioManager).setInputDevices(listOf(microphone))
    }
}

/**
 * The samples and sample rate of a PCM WAV file, 16 bit, one channel.
 */
class WavRecording(val samples: ShortArray, val sampleRate: Int) {
    companion object {
        fun read(file: File): WavRecording {
            val bytes = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
            require(bytes.getInt(0) == 0x46464952 && bytes.getInt(8) == 0x45564157) { "$file is not a WAV file" }
            var sampleRate = 0
            var position = 12
            // chunks: "fmt " holds the format, "data" the samples
            while (position + 8 <= bytes.limit()) {
                val id = bytes.getInt(position)
                val size = bytes.getInt(position + 4)
                val body = position + 8
                if (id == 0x20746d66) {
                    require(bytes.getShort(body).toInt() == 1 && bytes.getShort(body + 2).toInt() == 1 &&
                        bytes.getShort(body + 14).toInt() == 16) { "$file is not 16-bit PCM mono" }
                    sampleRate = bytes.getInt(body + 4)
                }
                if (id == 0x61746164) {
                    val samples = ShortArray(minOf(size, bytes.limit() - body) / 2)
                    bytes.position(body)
                    bytes.asShortBuffer().get(samples)
                    return WavRecording(samples, sampleRate)
                }
                position = body + size + size % 2
            }
            throw IllegalArgumentException("$file has no data")
        }
    }
}

/**
 * One recording's reads: each returns when the audio it holds would have been heard.
 */
class WavSource(private val recording: WavRecording) : ShadowAudioRecord.AudioRecordSource {
    private var position = 0
    private var startNanos = 0L

    override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
        if (position == 0) startNanos = System.nanoTime()
        val count = minOf(sizeInShorts, recording.samples.size - position)
        System.arraycopy(recording.samples, position, audioData, offsetInShorts, count)
        position += count
        val due = startNanos + position * 1_000_000_000L / recording.sampleRate
        val wait = due - System.nanoTime()
        if (wait > 0) Thread.sleep(wait / 1_000_000, (wait % 1_000_000).toInt())
        return count
    }
}
