/*
 * Pairs a ShortArray of samples with their sample rate, stored as a Double.
 */
package com.solnolix.core

data class SoundBatch(val data:ShortArray, val sampleRate: Double) {
}
