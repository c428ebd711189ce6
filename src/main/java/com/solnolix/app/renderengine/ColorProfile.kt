/*
 * Holds the two colour sets the renderers draw with, each field an ARGB int from Color.argb(alpha,
 * red, green, blue). Alpha 255 is opaque; lower values let what is already drawn show through, so
 * backgrounds and grid lines stay faint. A renderer reads the single field it needs, for example
 * labelColor for the label text. The settings screen lists values() in declared order, LIGHT
 * first.
 */
package com.solnolix.app.renderengine

import android.graphics.Color

/**
 * Colours the renderers draw with. Persisted by name (WAMPreferences), so toString stays the
 * enum's own.
 */
enum class ColorProfile(
    val backgroundColor: Int,
    val guideLineColor: Int,
    val centerPatternColor: Int,
    val tickColor: Int,
    val prevTickColor: Int,
    val digitBackground: Int,
    val digitColor: Int,
    val boxDigitBackground: Int,
    val boxDigitColor: Int,
    val progressBarColor: Int,
    val labelColor: Int,
    val resultBackground: Int,
    val gridColor: Int,
) {
    /**
     * Here boxDigitColor has the same RGB as the background, and guideLineColor's alpha of 120
     * makes it a little under half opaque.
     */
    LIGHT(
        backgroundColor = Color.argb(255, 255, 246, 201),
        guideLineColor = Color.argb(120, 60, 60, 60),
        centerPatternColor = Color.argb(200, 7, 1, 28),
        tickColor = Color.argb(170, 184, 15, 15),
        prevTickColor = Color.argb(200, 80, 83, 84),
        digitBackground = Color.argb(10, 15, 4, 74),
        digitColor = Color.argb(255, 15, 9, 23),
        boxDigitBackground = Color.argb(40, 255, 246, 201),
        boxDigitColor = Color.argb(255, 255, 246, 201),
        progressBarColor = Color.argb(255, 184, 15, 15),
        labelColor = Color.argb(255, 60, 60, 60),
        resultBackground = Color.argb(255, 50, 45, 70),
        gridColor = Color.argb(60, 60, 60, 60),
    ),
    /**
     * Most fields reuse one RGB, 219, 198, 155, and differ only in alpha: 40 for digitBackground,
     * 60 for gridColor and 255 for labelColor and digitColor.
     */
    DARK(
        backgroundColor = Color.argb(255, 60, 60, 60),
        guideLineColor = Color.argb(120, 219, 198, 155),
        centerPatternColor = Color.argb(200, 219, 198, 155),
        tickColor = Color.argb(220, 255, 10, 10),
        prevTickColor = Color.argb(200, 150, 150, 150),
        digitBackground = Color.argb(40, 219, 198, 155),
        digitColor = Color.argb(255, 219, 198, 155),
        boxDigitBackground = Color.argb(60, 219, 198, 155),
        boxDigitColor = Color.argb(255, 240, 230, 200),
        progressBarColor = Color.argb(255, 255, 10, 10),
        labelColor = Color.argb(255, 219, 198, 155),
        resultBackground = Color.argb(255, 45, 45, 45),
        gridColor = Color.argb(60, 219, 198, 155),
    ),
}
