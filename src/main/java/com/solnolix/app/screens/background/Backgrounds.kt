/*
 * Draws static dial backgrounds onto an Android Canvas, with one top-level function per style.
 * Each function works in percentage units, where X and Y are one hundredth of the canvas width and
 * height. Each one fills the background from a ColorProfile, lays a dot texture, and centres an
 * optional bitmap on the bottom edge. The three standard variants then build a semicircular scale
 * from -50 to +50 around the bottom centre, placing marks with UIUtils.getPrecisionAngle.
 * renderSolar and renderHalfScreen instead draw arcs with hand-picked label stops. The functions
 * share no state; each call builds its own Paint objects.
 */
package com.solnolix.app.screens.background

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import com.solnolix.app.renderengine.ColorProfile
import com.solnolix.app.utils.CustomColors
import com.solnolix.app.utils.UIUtils
import kotlin.math.cos
import kotlin.math.sin

/**
 * Later draw calls cover earlier ones, so the order matters: the opaque background comes first and
 * the speckles lie under the bitmap and scale. A zero width or height gives X or Y of 0 and
 * collapses every mark to a point.
 */
fun renderStandardDark(
    canvas: Canvas,
    centerPattern: Bitmap?,
    getWidth: Int,
    getHeight: Int,
    timeWidth: Double,
    colorProfile: ColorProfile,
) {
    // One percent of each dimension, so 50 * X is the horizontal centre; a 400x300 canvas gives X
    // = 4 and Y = 3.
    val X = getWidth / 100.0f
    val Y = getHeight / 100.0f
    val uiUtils = UIUtils(canvas, X, Y, getHeight, timeWidth)

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // Stroke thickness scales with width: a third of a percent, about 1.33 px on a 400-wide
    // canvas.
    paint.strokeWidth = X / 3
    paint.style = Paint.Style.STROKE
    paint.color = colorProfile.guideLineColor
    val bgPaint = Paint()
    bgPaint.color = colorProfile.backgroundColor
    // The opaque full-canvas fill clears whatever was drawn before.
    canvas.drawRect(Rect(0, 0, getWidth, getHeight), bgPaint)
    bgPaint.isAntiAlias = true
    val canvasPaintText = Paint(Paint.ANTI_ALIAS_FLAG)
    canvasPaintText.textSize = 4 * Y
    canvasPaintText.color = colorProfile.guideLineColor
    canvasPaintText.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    // Lines at the -50 and +50 ends, the same end values used by the arc and the tick loop below.
    uiUtils.drawPrecisionLine(-50, 0, 88, paint)
    uiUtils.drawPrecisionLine(50, 0, 88, paint)

    val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    dotPaint.strokeWidth = Y / 8f
    dotPaint.color = Color.rgb(14, 41, 18)

    val dotPaint2 = Paint(Paint.ANTI_ALIAS_FLAG)
    dotPaint2.strokeWidth = Y / 8f
    dotPaint2.color = Color.rgb(24, 31, 18)

    // Random speckle texture in two shades
    var x = 0
    // The outer loop runs 100 times (x = 0 to 198) and the inner loop 150 times, so 15000 points
    // are drawn per call. x and y only count iterations; each point gets fresh random coordinates,
    // so the texture differs on every render.
    while (x < 200) {
        var y = (x / 2) % 2
        while (y < 300) {
            // A coin flip picks one of the two shades, so each gets roughly half the points.
            if (Math.random() < 0.5) {
                // Coordinates are truncated to whole pixels anywhere in [0, 100X) by [0, 100Y),
                // which covers the canvas.
                canvas.drawPoint(
                    (X * Math.random() * 100).toInt().toFloat(),
                    (Y * Math.random() * 100).toInt().toFloat(),
                    dotPaint
                )
            } else {
                canvas.drawPoint(
                    (X * Math.random() * 100).toInt().toFloat(),
                    (Y * Math.random() * 100).toInt().toFloat(),
                    dotPaint2
                )
            }
            y += 2
        }
        x += 2
    }

    // Drawn after the speckles so it covers them. The bitmap is centred horizontally with its
    // bottom edge on the canvas bottom, and a null bitmap is skipped.
    centerPattern?.let {
        canvas.drawBitmap(it, (getWidth / 2.0f) - (it.width / 2.0f), getHeight - it.height.toFloat(), null)
    }

    var i = 0
    while (i <= 0) {
        val lineY = getHeight - (i * 100 / 60.0).toFloat() * Y
        if (i % 5 == 0) {
            canvas.drawLine(50 * X - Y, lineY, 50 * X + Y, lineY, paint)
        } else {
            canvas.drawLine(50 * X - Y / 2, lineY, 50 * X + Y / 2, lineY, paint)
        }
        i += 5
    }

    // One builder is reused for every label and cleared with setLength(0) before each use.
    val sb = StringBuilder()
    // Only multiples of 5 get ticks (21 of them), and only multiples of 10 get labels (11 of
    // them).
    for (j in -50..50) {
        // The angle comes back in degrees and is converted here. Because points are placed at
        // centre + r·sin and bottom − r·cos, angle 0 lies straight above the centre and positive
        // angles go clockwise.
        val precisionAngle = Math.toRadians(UIUtils.getPrecisionAngle(Y, j, timeWidth).toDouble())
        // Each sin/cos pair is an offset at radius r·Y from the bottom centre: 88Y is the outer
        // end of a tick, 86Y its inner end, and 92Y the label position.
        val tickStartCos = (88 * Y * cos(precisionAngle)).toFloat()
        val tickStartSin = (88 * Y * sin(precisionAngle)).toFloat()
        var tickEndCos = (86 * Y * cos(precisionAngle)).toFloat()
        var tickEndSin = (86 * Y * sin(precisionAngle)).toFloat()
        val labelCos = (92 * Y * cos(precisionAngle)).toFloat()
        val labelSin = (92 * Y * sin(precisionAngle)).toFloat()
        // Decade marks get a signed label and a longer tick reaching 85Y. For example, 20 yields
        // "+20", -30 gets its sign from append alone, and 0 stays "0".
        if (j % 10 == 0) {
            sb.setLength(0)
            sb.append(j)
            if (j > 0) {
                sb.insert(0, "+")
            }
            UIUtils.drawTextCentered(sb.toString(), 50 * Y + labelSin, getHeight - labelCos, canvasPaintText, canvas)
            tickEndCos = (85 * Y * cos(precisionAngle)).toFloat()
            tickEndSin = (85 * Y * sin(precisionAngle)).toFloat()
        }
        // The marks at -4 and 6 sit on the inner arc: an unsigned label at 83Y and a stub from 80Y
        // to 78Y. Neither value is a multiple of 5, so they get no outer tick.
        if (j == -4 || j == 6) {
            val innerLabelCos = (83 * Y * cos(precisionAngle)).toFloat()
            val innerLabelSin = (83 * Y * sin(precisionAngle)).toFloat()
            val stubStartCos = (80 * Y * cos(precisionAngle)).toFloat()
            val stubStartSin = (80 * Y * sin(precisionAngle)).toFloat()
            val stubEndCos = (78 * Y * cos(precisionAngle)).toFloat()
            val stubEndSin = (78 * Y * sin(precisionAngle)).toFloat()
            sb.setLength(0)
            sb.append(j)
            UIUtils.drawTextCentered(sb.toString(), 50 * Y + innerLabelSin, getHeight - innerLabelCos, canvasPaintText, canvas)
            canvas.drawLine(50 * X + stubStartSin, getHeight - stubStartCos, 50 * X + stubEndSin, getHeight - stubEndCos, paint)
        }
        // The tick runs from 88Y inward, to 86Y normally or to 85Y when the decade branch replaced
        // the end point.
        if (j % 5 == 0) {
            canvas.drawLine(50 * X + tickStartSin, getHeight - tickStartCos, 50 * X + tickEndSin, getHeight - tickEndCos, paint)
        }
    }
    // The bounds extend 88Y on each side of (50Y, getHeight), giving a circle of radius 88Y
    // centred on the bottom edge. drawArc measures from 3 o'clock, so subtracting 90 converts the
    // scale angle measured from vertical; an angle of 0 becomes -90, which is straight up.
    canvas.drawArc(
        (-38 * Y),
        getHeight - (88 * Y),
        (138 * Y),
        getHeight + (88 * Y),
        UIUtils.getPrecisionAngle(Y, -50, timeWidth) - 90,
        UIUtils.getPrecisionSweepAngle(Y, -50, 50, timeWidth),
        false,
        paint
    )
    // The inner arc has radius 80Y and spans only -4 to 6, meeting the stubs at their start
    // radius.
    canvas.drawArc(
        (-30 * Y),
        (getHeight - (80 * Y)),
        (130 * Y),
        (getHeight + (80 * Y)),
        UIUtils.getPrecisionAngle(Y, -4, timeWidth) - 90,
        UIUtils.getPrecisionSweepAngle(Y, -4, 6, timeWidth),
        false,
        paint
    )
    // The shared text paint is resized only after all scale labels are drawn: Δ at 5Y, and the
    // unit text below it at 3Y.
    canvasPaintText.textSize = Y * 5
    UIUtils.drawTextCentered("Δ", 50 * X, 65 * Y, canvasPaintText, canvas)
    canvasPaintText.textSize = Y * 3
    UIUtils.drawTextCentered("s/d", 50 * X, 70 * Y, canvasPaintText, canvas)
    // Two lines at scale position 0, drawn last so they lie over everything else.
    uiUtils.drawPrecisionLine(0, 0, 25, paint)
    uiUtils.drawPrecisionLine(0, 40, 5, paint)
}

/**
 * Draws the same scale as renderStandardDark over a regular dot grid instead of random speckles,
 * adds a hairline frame, and draws the bitmap before the dots so the dots lie on top of it.
 */
fun renderStandard(
    canvas: Canvas,
    centerPattern: Bitmap?,
    getWidth: Int,
    getHeight: Int,
    timeWidth: Double,
    colorProfile: ColorProfile,
) {
    val X = getWidth / 100.0f
    val Y = getHeight / 100.0f
    val uiUtils = UIUtils(canvas, X, Y, getHeight, timeWidth)

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = colorProfile.guideLineColor
    paint.strokeWidth = X / 3

    paint.style = Paint.Style.STROKE
    val bgPaint = Paint()
    bgPaint.color = colorProfile.backgroundColor
    canvas.drawRect(Rect(0, 0, getWidth, getHeight), bgPaint)

    // bgPaint is reused in stroke mode with the default width 0, which gives a one-pixel hairline.
    // Right and bottom are pulled in one pixel so the frame stays on the canvas.
    bgPaint.color = CustomColors.TRANSPARENT_CAROLINA_BLUE
    bgPaint.style = Paint.Style.STROKE
    canvas.drawRect(Rect(0, 0, getWidth - 1, getHeight - 1), bgPaint)


    val canvasPaintText = Paint(Paint.ANTI_ALIAS_FLAG)
    canvasPaintText.color = colorProfile.guideLineColor
    canvasPaintText.textSize = 4 * Y
    canvasPaintText.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    centerPattern?.let {
        canvas.drawBitmap(it, (getWidth / 2.0f) - (it.width / 2.0f), getHeight - it.height.toFloat(), null)
    }

    uiUtils.drawPrecisionLine(-50, 0, 88, paint)
    uiUtils.drawPrecisionLine(50, 0, 88, paint)


    val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // No colour is set, so the dots use Paint's default opaque black.
    dotPaint.strokeWidth = Y / 8f


    // Checkerboard dot grid
    var x = 0
    // Dots fall every 2 percent, 50 columns of 50. y starts at (x / 2) % 2, which alternates 0, 1,
    // 0 for x = 0, 2, 4, so neighbouring columns are offset by one percent into a checkerboard.
    while (x < 100) {
        var y = (x / 2) % 2
        while (y < 100) {
            // Positions are truncated to whole pixels.
            canvas.drawPoint((x * X).toInt().toFloat(), (y * Y).toInt().toFloat(), dotPaint)
            y += 2
        }
        x += 2
    }

    // As in renderStandardDark, only i = 0 runs, giving one 2Y line at the bottom centre.
    var i = 0
    while (i <= 0) {
        val lineY = getHeight - (i * 100 / 60.0).toFloat() * Y
        if (i % 5 == 0) {
            canvas.drawLine(50 * X - Y, lineY, 50 * X + Y, lineY, paint)
        } else {
            canvas.drawLine(50 * X - Y / 2, lineY, 50 * X + Y / 2, lineY, paint)
        }
        i += 5
    }

    val sb = StringBuilder()
    // Marks, labels and radii are built exactly as in renderStandardDark: ticks at multiples of 5,
    // signed labels at multiples of 10, and extra inner marks at -4 and 6.
    for (j in -50..50) {
        val precisionAngle = Math.toRadians(UIUtils.getPrecisionAngle(Y, j, timeWidth).toDouble())
        val tickStartCos = (88 * Y * cos(precisionAngle)).toFloat()
        val tickStartSin = (88 * Y * sin(precisionAngle)).toFloat()
        var tickEndCos = (86 * Y * cos(precisionAngle)).toFloat()
        var tickEndSin = (86 * Y * sin(precisionAngle)).toFloat()
        val labelCos = (92 * Y * cos(precisionAngle)).toFloat()
        val labelSin = (92 * Y * sin(precisionAngle)).toFloat()
        if (j % 10 == 0) {
            sb.setLength(0)
            sb.append(j)
            if (j > 0) {
                sb.insert(0, "+")
            }
            UIUtils.drawTextCentered(sb.toString(), 50 * Y + labelSin, getHeight - labelCos, canvasPaintText, canvas)
            tickEndCos = (85 * Y * cos(precisionAngle)).toFloat()
            tickEndSin = (85 * Y * sin(precisionAngle)).toFloat()
        }
        if (j == -4 || j == 6) {
            val innerLabelCos = (83 * Y * cos(precisionAngle)).toFloat()
            val innerLabelSin = (83 * Y * sin(precisionAngle)).toFloat()
            val stubStartCos = (80 * Y * cos(precisionAngle)).toFloat()
            val stubStartSin = (80 * Y * sin(precisionAngle)).toFloat()
            val stubEndCos = (78 * Y * cos(precisionAngle)).toFloat()
            val stubEndSin = (78 * Y * sin(precisionAngle)).toFloat()
            sb.setLength(0)
            sb.append(j)
            UIUtils.drawTextCentered(sb.toString(), 50 * Y + innerLabelSin, getHeight - innerLabelCos, canvasPaintText, canvas)
            canvas.drawLine(50 * X + stubStartSin, getHeight - stubStartCos, 50 * X + stubEndSin, getHeight - stubEndCos, paint)
        }
        if (j % 5 == 0) {
            canvas.drawLine(50 * X + tickStartSin, getHeight - tickStartCos, 50 * X + tickEndSin, getHeight - tickEndCos, paint)
        }
    }
    // Outer arc of radius 88Y over -50..50, then inner arc of radius 80Y over -4..6, both centred
    // at (50Y, getHeight).
    canvas.drawArc(
        (-38 * Y),
        getHeight - (88 * Y),
        (138 * Y),
        getHeight + (88 * Y),
        UIUtils.getPrecisionAngle(Y, -50, timeWidth) - 90,
        UIUtils.getPrecisionSweepAngle(Y, -50, 50, timeWidth),
        false,
        paint
    )
    canvas.drawArc(
        (-30 * Y),
        (getHeight - (80 * Y)),
        (130 * Y),
        (getHeight + (80 * Y)),
        UIUtils.getPrecisionAngle(Y, -4, timeWidth) - 90,
        UIUtils.getPrecisionSweepAngle(Y, -4, 6, timeWidth),
        false,
        paint
    )
    canvasPaintText.textSize = Y * 5
    UIUtils.drawTextCentered("Δ", 50 * X, 65 * Y, canvasPaintText, canvas)
    canvasPaintText.textSize = Y * 3
    UIUtils.drawTextCentered("s/d", 50 * X, 70 * Y, canvasPaintText, canvas)
    uiUtils.drawPrecisionLine(0, 0, 25, paint)
    uiUtils.drawPrecisionLine(0, 40, 5, paint)
}

/**
 * Identical to renderStandard down to the arcs. It differs only in placing Δ and the unit text ten
 * percent higher (55Y and 60Y) and in the arguments of the two closing centre lines.
 */
fun renderStandardNoNumeric(
    canvas: Canvas,
    centerPattern: Bitmap?,
    getWidth: Int,
    getHeight: Int,
    timeWidth: Double,
    colorProfile: ColorProfile,
) {
    val X = getWidth / 100.0f
    val Y = getHeight / 100.0f
    val uiUtils = UIUtils(canvas, X, Y, getHeight, timeWidth)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = colorProfile.guideLineColor
    paint.strokeWidth = X / 3
    paint.style = Paint.Style.STROKE
    val bgPaint = Paint()
    bgPaint.color = colorProfile.backgroundColor
    canvas.drawRect(Rect(0, 0, getWidth, getHeight), bgPaint)
    bgPaint.color = CustomColors.TRANSPARENT_CAROLINA_BLUE
    bgPaint.style = Paint.Style.STROKE
    canvas.drawRect(Rect(0, 0, getWidth - 1, getHeight - 1), bgPaint)

    val canvasPaintText = Paint(Paint.ANTI_ALIAS_FLAG)
    canvasPaintText.color = colorProfile.guideLineColor
    canvasPaintText.textSize = 4 * Y
    canvasPaintText.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    centerPattern?.let {
        canvas.drawBitmap(it, (getWidth / 2.0f) - (it.width / 2.0f), getHeight - it.height.toFloat(), null)
    }

    uiUtils.drawPrecisionLine(-50, 0, 88, paint)
    uiUtils.drawPrecisionLine(50, 0, 88, paint)
    val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    dotPaint.strokeWidth = Y / 8f

    // The same checkerboard grid as renderStandard: 50 columns of 50 dots, alternate columns
    // offset by one percent.
    var x = 0
    while (x < 100) {
        var y = (x / 2) % 2
        while (y < 100) {
            canvas.drawPoint((x * X).toInt().toFloat(), (y * Y).toInt().toFloat(), dotPaint)
            y += 2
        }
        x += 2
    }

    var i = 0
    while (i <= 0) {
        val lineY = getHeight - (i * 100 / 60.0).toFloat() * Y
        if (i % 5 == 0) {
            canvas.drawLine(50 * X - Y, lineY, 50 * X + Y, lineY, paint)
        } else {
            canvas.drawLine(50 * X - Y / 2, lineY, 50 * X + Y / 2, lineY, paint)
        }
        i += 5
    }

    val sb = StringBuilder()
    for (j in -50..50) {
        val precisionAngle = Math.toRadians(UIUtils.getPrecisionAngle(Y, j, timeWidth).toDouble())
        val tickStartCos = (88 * Y * cos(precisionAngle)).toFloat()
        val tickStartSin = (88 * Y * sin(precisionAngle)).toFloat()
        var tickEndCos = (86 * Y * cos(precisionAngle)).toFloat()
        var tickEndSin = (86 * Y * sin(precisionAngle)).toFloat()
        val labelCos = (92 * Y * cos(precisionAngle)).toFloat()
        val labelSin = (92 * Y * sin(precisionAngle)).toFloat()
        if (j % 10 == 0) {
            sb.setLength(0)
            sb.append(j)
            if (j > 0) {
                sb.insert(0, "+")
            }
            UIUtils.drawTextCentered(sb.toString(), 50 * Y + labelSin, getHeight - labelCos, canvasPaintText, canvas)
            tickEndCos = (85 * Y * cos(precisionAngle)).toFloat()
            tickEndSin = (85 * Y * sin(precisionAngle)).toFloat()
        }
        if (j == -4 || j == 6) {
            val innerLabelCos = (83 * Y * cos(precisionAngle)).toFloat()
            val innerLabelSin = (83 * Y * sin(precisionAngle)).toFloat()
            val stubStartCos = (80 * Y * cos(precisionAngle)).toFloat()
            val stubStartSin = (80 * Y * sin(precisionAngle)).toFloat()
            val stubEndCos = (78 * Y * cos(precisionAngle)).toFloat()
            val stubEndSin = (78 * Y * sin(precisionAngle)).toFloat()
            sb.setLength(0)
            sb.append(j)
            UIUtils.drawTextCentered(sb.toString(), 50 * Y + innerLabelSin, getHeight - innerLabelCos, canvasPaintText, canvas)
            canvas.drawLine(50 * X + stubStartSin, getHeight - stubStartCos, 50 * X + stubEndSin, getHeight - stubEndCos, paint)
        }
        if (j % 5 == 0) {
            canvas.drawLine(50 * X + tickStartSin, getHeight - tickStartCos, 50 * X + tickEndSin, getHeight - tickEndCos, paint)
        }
    }
    canvas.drawArc(
        (-38 * Y),
        getHeight - (88 * Y),
        (138 * Y),
        getHeight + (88 * Y),
        UIUtils.getPrecisionAngle(Y, -50, timeWidth) - 90,
        UIUtils.getPrecisionSweepAngle(Y, -50, 50, timeWidth),
        false,
        paint
    )
    canvas.drawArc(
        (-30 * Y),
        (getHeight - (80 * Y)),
        (130 * Y),
        (getHeight + (80 * Y)),
        UIUtils.getPrecisionAngle(Y, -4, timeWidth) - 90,
        UIUtils.getPrecisionSweepAngle(Y, -4, 6, timeWidth),
        false,
        paint
    )
    // These positions sit above renderStandard's 65Y and 70Y.
    canvasPaintText.textSize = Y * 5
    UIUtils.drawTextCentered("Δ", 50 * X, 55 * Y, canvasPaintText, canvas)
    canvasPaintText.textSize = Y * 3
    UIUtils.drawTextCentered("s/d", 50 * X, 60 * Y, canvasPaintText, canvas)
    uiUtils.drawPrecisionLine(0, 0, 35, paint)
    uiUtils.drawPrecisionLine(0, 50, 22, paint)
}

/**
 * Draws two concentric arcs around the bottom centre. The outer arc has radius 92Y over -25..25,
 * with a label every 5 and a mark at every unit. The inner arc has radius 47Y over -150..150, with
 * labels at listed stops. Lines here use canvasPaintText, whose stroke width is never set, so they
 * draw as hairlines.
 */
fun renderSolar(
    canvas: Canvas,
    centerPattern: Bitmap?,
    getWidth: Int,
    getHeight: Int,
    timeWidth: Double,
    colorProfile: ColorProfile,
) {
    val X = getWidth / 100.0f
    val Y = getHeight / 100.0f
    val uiUtils = UIUtils(canvas, X, Y, getHeight, timeWidth)
    val canvasPaintText = Paint(Paint.ANTI_ALIAS_FLAG)
    canvasPaintText.color = colorProfile.guideLineColor
    // Labels use 3.5Y, smaller than the standard variants' 4Y.
    canvasPaintText.textSize = 3.5f * Y
    canvasPaintText.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    val bgPaint = Paint()
    bgPaint.color = colorProfile.backgroundColor
    canvas.drawRect(Rect(0, 0, getWidth, getHeight), bgPaint)
    canvas.drawRect(Rect(0, 0, getWidth - 1, getHeight - 1), bgPaint)

    centerPattern?.let {
        canvas.drawBitmap(it, (getWidth / 2.0f) - (it.width / 2.0f), getHeight - it.height.toFloat(), null)
    }

    val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    dotPaint.strokeWidth = Y / 8f
    var x = 0
    while (x < 100) {
        var y = (x / 2) % 2
        while (y < 100) {
            // Unlike the standard variants, dot positions are not rounded to whole pixels.
            canvas.drawPoint(x * X, y * Y, dotPaint)
            y += 2
        }
        x += 2
    }

    val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    overlayPaint.color = colorProfile.guideLineColor
    overlayPaint.strokeWidth = X / 3
    overlayPaint.style = Paint.Style.STROKE
    // Bounds of (50 ± 92)Y horizontally and getHeight ± 92Y vertically describe a circle of radius
    // 92Y centred at (50Y, getHeight).
    canvas.drawArc(
        ((50 - 92.0f) * Y),
        getHeight - (92.0f * Y),
        ((50 + 92.0f) * Y),
        (getHeight + (92.0f * Y)),
        UIUtils.getPrecisionAngle(Y, -25, timeWidth) - 90,
        UIUtils.getPrecisionSweepAngle(Y, -25, 25, timeWidth),
        false,
        overlayPaint
    )

    uiUtils.drawText("0", 0, 95, canvasPaintText)
    var tick = 0

    // tick takes 0, 5, …, 25, six passes. Each positive value writes a mirrored pair: tick = 10
    // gives "+10" at 10 and "-10" at -10, while tick = 0 writes a single "0".
    while (tick <= 25) {
        if (tick > 0) {
            uiUtils.drawText("+$tick", tick, 95, canvasPaintText)
            uiUtils.drawText("-$tick", -tick, 95, canvasPaintText)
        } else {
            uiUtils.drawText("$tick", tick, 95, canvasPaintText)
        }
        // Lines for both signs; at tick = 0 both calls draw the same line.
        uiUtils.drawPrecisionLine(tick, 88, 4, canvasPaintText)
        uiUtils.drawPrecisionLine(-tick, 88, 4, canvasPaintText)
        tick += 5
    }
    var minorTick = -25
    // The bound 26 makes -25..25 inclusive: 51 unit marks.
    while (minorTick < 26) {
        uiUtils.drawPrecisionLine(minorTick, 90, 2, canvasPaintText)
        minorTick++
    }
    // The second arc has radius 47Y and spans -150..150.
    canvas.drawArc(
        ((50 - 47.0f) * Y),
        getHeight - (47.0f * Y),
        ((50 + 47.0f) * Y),
        (getHeight + (47.0f * Y)),
        UIUtils.getPrecisionAngle(Y, -150, timeWidth) - 90,
        UIUtils.getPrecisionSweepAngle(Y, -150, 150, timeWidth),
        false,
        overlayPaint
    )
    // Label positions for the inner arc, each drawn for both signs. The loop indexes 0..8, so it
    // relies on the array holding nine entries.
    val stops = intArrayOf(0, 10, 20, 30, 30, 40, 60, 90, 150)
    for (index in 0..8) {
        val stop = stops[index]
        if (stop > 0) {
            uiUtils.drawText("+$stop", stop, 50, canvasPaintText)
            uiUtils.drawText("-$stop", -stop, 50, canvasPaintText)
        } else {
            uiUtils.drawText("$stop", stop, 50, canvasPaintText)
        }
        // Only the outermost stop, 150, gets a line with arguments 0 and 47, the latter equal to
        // the inner arc's radius. Every other stop gets the short 43/4 mark.
        if (stop != 150) {
            uiUtils.drawPrecisionLine(stop, 43, 4, canvasPaintText)
            uiUtils.drawPrecisionLine(-stop, 43, 4, canvasPaintText)
        } else {
            uiUtils.drawPrecisionLine(stop, 0, 47, canvasPaintText)
            uiUtils.drawPrecisionLine(-stop, 0, 47, canvasPaintText)
        }
    }
    // A vertical centre line runs from 90Y to the bottom edge, then a baseline runs along the
    // bottom from 5X to 95X.
    canvas.drawLine(50 * X, 90 * Y, 50 * X, 100 * Y, canvasPaintText)
    canvas.drawLine(5 * X, 100 * Y, 95 * X, 100 * Y, canvasPaintText)
    // Δ goes at 80Y and the unit text at 85Y, below the inner arc's labels.
    canvasPaintText.textSize = Y * 5
    UIUtils.drawTextCentered("Δ", 50 * X, 80 * Y, canvasPaintText, canvas)
    canvasPaintText.textSize = Y * 3
    UIUtils.drawTextCentered("s/d", 50 * X, 85 * Y, canvasPaintText, canvas)
}

/**
 * Uses a single-arc layout like renderSolar's inner arc: one arc of radius arcSize·Y spanning
 * -200..200 with labels at listed stops, drawn over black grid dots.
 */
fun renderHalfScreen(
    canvas: Canvas,
    centerPattern: Bitmap?,
    getWidth: Int,
    getHeight: Int,
    timeWidth: Double,
    colorProfile: ColorProfile,
) {
    val X = getWidth / 100.0f
    val Y = getHeight / 100.0f
    val uiUtils = UIUtils(canvas, X, Y, getHeight, timeWidth)
    val canvasPaintText = Paint(Paint.ANTI_ALIAS_FLAG)
    canvasPaintText.color = colorProfile.guideLineColor
    canvasPaintText.textSize = 3.5f * Y
    canvasPaintText.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    val bgPaint = Paint()
    bgPaint.color = colorProfile.backgroundColor
    canvas.drawRect(Rect(0, 0, getWidth, getHeight), bgPaint)
    canvas.drawRect(Rect(0, 0, getWidth - 1, getHeight - 1), bgPaint)

    centerPattern?.let {
        canvas.drawBitmap(it, (getWidth / 2.0f) - (it.width / 2.0f), getHeight - it.height.toFloat(), null)
    }
    val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    dotPaint.strokeWidth = Y / 8f
    // The dot colour is set explicitly to black.
    dotPaint.color = Color.BLACK
    var x = 0
    while (x < 100) {
        var y = (x / 2) % 2
        while (y < 100) {
            canvas.drawPoint((x * X), (y * Y), dotPaint)

            y += 2
        }
        x += 2
    }
    val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    overlayPaint.strokeWidth = X / 3
    overlayPaint.color = colorProfile.guideLineColor
    overlayPaint.style = Paint.Style.STROKE
    // arcSize feeds both the arc bounds and the length argument of the lines at ±200, so changing
    // it keeps them in step; 45 gives a 45Y radius.
    val arcSize = 45.0f
    canvas.drawArc(
        ((50 - arcSize) * Y),
        getHeight - (arcSize * Y),
        ((50 + arcSize) * Y),
        (getHeight + (arcSize * Y)),
        UIUtils.getPrecisionAngle(Y, -200, timeWidth) - 90,
        UIUtils.getPrecisionSweepAngle(Y, -200, 200, timeWidth),
        false,
        overlayPaint
    )

    // Nine stops; the loop below indexes 0..8 and relies on that count.
    val stops = intArrayOf(0, 10, 20, 30, 30, 40, 60, 100, 200)
    for (index in 0..8) {
        val degree: Int = stops[index]

        // A stop of 60, for example, writes "+60" at 60 and "-60" at -60, both at 48.
        if (degree > 0) {
            uiUtils.drawText("+$degree", degree, 48, canvasPaintText)
            uiUtils.drawText("-$degree", -degree, 48, canvasPaintText)
        } else {
            uiUtils.drawText("$degree", degree, 48, canvasPaintText)
        }
        // Stop 200 gets (0, arcSize.toInt()). toInt truncates, so an arcSize of 45.5 would pass
        // 45.
        if (degree != 200) {
            uiUtils.drawPrecisionLine(degree, 41, 4, canvasPaintText)
            uiUtils.drawPrecisionLine(-degree, 41, 4, canvasPaintText)
        } else {
            uiUtils.drawPrecisionLine(degree, 0, arcSize.toInt(), canvasPaintText)
            uiUtils.drawPrecisionLine(-degree, 0, arcSize.toInt(), canvasPaintText)
        }
    }
    // Vertical centre line from 90Y down, then the bottom baseline from 5X to 95X.
    canvas.drawLine(50 * X, 90 * Y, 50 * X, 100 * Y, canvasPaintText)
    canvas.drawLine(5 * X, 100 * Y, 95 * X, 100 * Y, canvasPaintText)
    canvasPaintText.textSize = Y * 5
    UIUtils.drawTextCentered("Δ", 50 * X, 80 * Y, canvasPaintText, canvas)
    canvasPaintText.textSize = Y * 3
    UIUtils.drawTextCentered("s/d", 50 * X, 85 * Y, canvasPaintText, canvas)
}
