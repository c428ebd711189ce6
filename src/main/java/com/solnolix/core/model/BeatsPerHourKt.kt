/*
 * Provides a top-level factory that wraps an integer as BeatsPerHour.
 */
@file:JvmName("BeatsPerHourKt")

package com.solnolix.core.model

fun fromInt(bph: Int) = BeatsPerHour(bph)
