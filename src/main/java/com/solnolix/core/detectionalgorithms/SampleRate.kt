/*
 * Supported input rates, each giving the Goertzel window size, the classic window size, the
 * scoring interval in seconds and the first bin summed.
 */
package com.solnolix.core.detectionalgorithms

enum class SampleRate(
    val sampleRate: Int,
    val description:String,
    var fftSize: Int,
    var fftSizeClassic: Int,
    var interval: Double,
    var fftStartBin: Int) {
    S44100 (
        44100,
        "44100 hz (Default)",
        64,
        32,
        0.00015,
        2) ,
    S48000 (
        48000,
        "48000 hz",
        70,
        36,
        0.00015,
        2) ,
}
