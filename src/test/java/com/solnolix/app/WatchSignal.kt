package com.solnolix.app

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Random
import kotlin.math.PI
import kotlin.math.exp

/**
 * Writes a synthetic watch recording, a 16-bit mono WAV file: beats of [bph] at [rate] s/day with
 * [beatError] ms added to odd beats, each beat three clicks of decaying noise (unlock at -dt 50%,
 * -dt/2 25%, drop at 0 100%) spaced by the time the balance takes to pass the lift angle at
 * [amplitude] degrees, over a faint noise floor; [jitter] ms of random error on every beat.
 */
fun writeWatchSignal(
    file: File, bph: Int, rate: Double, beatError: Double, amplitude: Double,
    seconds: Double = 40.0, sampleRate: Int = 44100, liftAngle: Double = 52.0, jitter: Double = 0.0
): File {
    val random = Random(7)
    val samples = DoubleArray((seconds * sampleRate).toInt()) { random.nextGaussian() * 15 }
    val period = 3600.0 / bph / (1 + rate / 86400)
    val dt = 3600 * liftAngle / (PI * amplitude * bph)
    var k = 0
    while (true) {
        var drop = 0.05 + dt + k * period + if (k % 2 == 1) beatError / 1000 else 0.0
        if (jitter > 0) drop += random.nextDouble() * jitter / 1000
        if (drop + 0.003 > seconds) break
        for ((offset, gain) in listOf(-dt to 0.5, -dt / 2 to 0.25, 0.0 to 1.0)) {
            val start = ((drop + offset) * sampleRate).toInt()
            for (i in 0 until (0.002 * sampleRate).toInt()) {
                samples[start + i] += gain * 4000 * random.nextGaussian() * exp(-i / (0.0003 * sampleRate))
            }
        }
        k++
    }
    val bytes = ByteBuffer.allocate(44 + samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
    bytes.putInt(0x46464952).putInt(36 + samples.size * 2).putInt(0x45564157)
    bytes.putInt(0x20746d66).putInt(16).putShort(1).putShort(1).putInt(sampleRate).putInt(sampleRate * 2)
        .putShort(2).putShort(16)
    bytes.putInt(0x61746164).putInt(samples.size * 2)
    samples.forEach { bytes.putShort(it.coerceIn(-32768.0, 32767.0).toInt().toShort()) }
    file.parentFile?.mkdirs()
    file.writeBytes(bytes.array())
    return file
}
