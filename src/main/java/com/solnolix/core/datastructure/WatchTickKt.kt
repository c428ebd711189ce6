/*
 * Helpers over tick lists that span time, select recent ticks, or project times.
 */
@file:JvmName("WatchTickKt")

package com.solnolix.core.datastructure

fun List<WatchTick>.getMeasurementPeriodInSeconds(): Double {
    // The time span is divided by 44100.0; an empty list gives 0.0.
    return if (this.isEmpty()) 0.0
    else ((this.last().time - this.first().time) / 44100.0)
}

fun List<WatchTick>.mostRecent(seconds: Int): List<WatchTick> {
    // The window is measured back from the last tick's time, not from the current clock.
    return this.filter { this.last().time - it.time <= seconds }
}

fun List<WatchTick>.asSecond(): List<Double> {
    return this.map { it.time }
}

fun List<WatchTick>.asBphMod(bph: Int): List<Double> {
    val beatFreq = bph / 3600.0
    val beatPeriod = 1 / beatFreq
    // The beat period is 3600/bph. For example, bph 18000 gives 0.2, so time 0.45 maps to 0.05.
    return this.map { it.time % beatPeriod }
}
