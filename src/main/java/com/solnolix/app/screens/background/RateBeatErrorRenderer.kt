/*
 * Paints the static face of a half-screen beat-error dial: a translucent yellow fill with a blue
 * outline, an optional bitmap, a dot grid, radial lines, an outer scale from -40 to +40, an inner
 * scale from -4 to 6, and the Δ and s/d captions. All sizes come from dx and dy, one percent of
 * the width and height. Scale marks sit on circles centred on the bottom edge, at angles from
 * UIUtils.getPrecisionAngle.
 */
package com.solnolix.app.screens.background

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import com.solnolix.app.utils.CustomColors
import com.solnolix.app.utils.UIUtils
import kotlin.math.cos
import kotlin.math.sin

fun renderHalfScreenBeatError(
    canvas: Canvas,
    centerPattern: Bitmap?,
    getWidth: Int,
    getHeight: Int,
    horizontal_points: Double
) {
    val dx = getWidth / 100.0f
    val dy = getHeight / 100.0f
    val utils = UIUtils(canvas, dx, dy, getHeight, horizontal_points)
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = dx / 3.0f
        style = Paint.Style.STROKE
    }
    val brush = Paint()
    brush.color = CustomColors.TRANSPARENT_WAM_YELLOW
    canvas.drawRect(Rect(0, 0, getWidth, getHeight), brush)
    brush.color = CustomColors.TRANSPARENT_CAROLINA_BLUE
    brush.style = Paint.Style.STROKE
    // The rectangle ends one pixel short of the width and height so the outline stays inside the
    // canvas; its stroke width stays at zero, which is a hairline.
    canvas.drawRect(Rect(0, 0, getWidth - 1, getHeight - 1), brush)
    textPaint.apply {
        textSize = dy * 4
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
    centerPattern?.let {
        b -> canvas.drawBitmap(b, 0.0f, 0.0f, textPaint)
    }
    utils.drawPrecisionLine(-40, 0, 88, linePaint)
    utils.drawPrecisionLine(40, 0, 88, linePaint)
    val blackDotsPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val blackDotHeight = dy / 6.0f
    blackDotsPaint.strokeWidth = blackDotHeight
    val step = utils.getTickXPos(44.1)
    // 50 columns spaced by step and 34 rows at j = 0, 3, …, 99 percent of the height give 1,700
    // dots, and both coordinates are truncated to whole pixels.
    for (i in 0..49) {
        for (j in 0..99 step 3) {
            val x = (step * i).toInt().toFloat()
            canvas.drawPoint(x, (j * dy).toInt().toFloat(), blackDotsPaint)
        }
    }
    var i = 10
    // Runs for i = 10, 20 and 30 and draws each line on both sides of zero; 20 gets the longer
    // span (20 to 55), while 10 and 30 get the shorter one (30 to 45).
    while (i <= 30) {
        if (i == 20) {
            utils.drawPrecisionLine(i, 20, 55, linePaint)
            utils.drawPrecisionLine(-i, 20, 55, linePaint)
        } else {
            utils.drawPrecisionLine(i, 30, 45, linePaint)
            utils.drawPrecisionLine(-i, 30, 45, linePaint)
        }
        i += 10
    }
    // The range holds only i = 0, so one pass draws a horizontal mark 2*dy wide at yCoord =
    // getHeight, the bottom centre.
    for (i in 0..0 step 5) {
        val yCoord = getHeight - ((i * 100) / 60.0).toFloat() * dy
        if (i % 5 == 0) {
            canvas.drawLine((50 * dx) - dy, yCoord, (50 * dx) + dy, yCoord, linePaint)
        } else {
            val halfDots = dy / 2
            canvas.drawLine((50 * dx) - halfDots, yCoord, (50 * dx) + halfDots, yCoord, linePaint)
        }
    }
    for (i in -40..40) {
        // A point at this angle and radius R is drawn at (50*dy + sin*R, getHeight - cos*R), so
        // angle 0 points straight up from the bottom edge.
        val angle = Math.toRadians(UIUtils.getPrecisionAngle(dy, i, horizontal_points).toDouble())
        val tickStartCos = (cos(angle) * (88 * dy)).toFloat()
        val tickStartSin = (sin(angle) * (88 * dy)).toFloat()
        var tickEndSin = (sin(angle) * (86 * dy)).toFloat()
        var tickEndCos = (cos(angle) * (86 * dy)).toFloat()
        var labelCos = (cos(angle) * (92 * dy)).toFloat()
        var labelSin = (sin(angle) * (92 * dy)).toFloat()
        // Every tenth step gets a label at radius 92*dy, such as +20, -20 or 0, and its tick
        // reaches inward to 85*dy instead of 86*dy.
        if (i % 10 == 0) {
            val txt = (if (i > 0) "+" else "") + i
            UIUtils.drawTextCentered(txt, (50 * dy) + labelSin, getHeight - labelCos, textPaint, canvas)
            tickEndSin = (sin(angle) * (85 * dy)).toFloat()
            tickEndCos = (cos(angle) * (85 * dy)).toFloat()
        }
        // Only the two ends of the inner scale get a label at radius 83*dy and a stub from 80 to
        // 78*dy; neither is a multiple of 5, so they get no outer tick.
        if (i == -4 || i == 6) {
            val innerLabelCos = (cos(angle) * (83 * dy)).toFloat()
            val innerLabelSin = (sin(angle) * (83 * dy)).toFloat()
            val stubStartSin = (sin(angle) * (80 * dy)).toFloat()
            val stubStartCos = (cos(angle) * (80 * dy)).toFloat()
            val stubEndCos = (cos(angle) * (78 * dy)).toFloat()
            val stubEndSin = (sin(angle) * (78 * dy)).toFloat()
            UIUtils.drawTextCentered("" + i, (50 * dy) + innerLabelSin, getHeight - innerLabelCos, textPaint, canvas)
            canvas.drawLine((50 * dx) + stubStartSin, getHeight - stubStartCos, (50 * dx) + stubEndSin, getHeight - stubEndCos, linePaint)
        }
        if (i % 5 == 0) {
            canvas.drawLine((50 * dx) + tickStartSin, getHeight - tickStartCos, (50 * dx) + tickEndSin, getHeight - tickEndCos, linePaint)
        }
    }
    val outerRadius = 88 * dy
    // The oval runs from -38*dy to 138*dy across and 88*dy above and below the bottom edge, so it
    // is a circle of radius 88*dy centred at (50*dy, getHeight). Canvas arc angles run clockwise
    // from the positive x axis, so subtracting 90 turns the dial angle, with 0 straight up, into
    // the arc's start.
    canvas.drawArc(-38 * dy, getHeight - outerRadius, 138 * dy, outerRadius + getHeight, UIUtils.getPrecisionAngle(dy, -40, horizontal_points) - 90, UIUtils.getPrecisionSweepAngle(dy, -40, 40, horizontal_points), false, linePaint)
    val innerRadius = 80 * dy
    canvas.drawArc(-30 * dy, getHeight - innerRadius, 130 * dy, innerRadius + getHeight, UIUtils.getPrecisionAngle(dy, -4, horizontal_points) - 90, UIUtils.getPrecisionSweepAngle(dy, -4, 6, horizontal_points), false, linePaint)
    textPaint.textSize = 5 * dy
    UIUtils.drawTextCentered("Δ", 50 * dx, 55 * dy, textPaint, canvas)
    textPaint.textSize = dy * 3.0f
    UIUtils.drawTextCentered("s/d", 50 * dx, dy * 60, textPaint, canvas)
    utils.drawPrecisionLine(0, 0, 35, linePaint)
    utils.drawPrecisionLine(0, 50, 22, linePaint)
}
