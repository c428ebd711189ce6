/*
 * Draws a bitmap holding the words "center" and "pattern" side by side, with two mirrored
 * arrowheads between them that point at each other. Both shapes and the text are sized as
 * fractions of the given width.
 */
package com.solnolix.app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.solnolix.app.utils.UIUtils

fun renderCenterPattern(width: Int, color: Int) : Bitmap {
    // The bitmap is width/8 tall. The shapes use diamondWidth (width/10) as their height, so they
    // fit inside it; width 400 gives a 400x50 bitmap with 40-pixel-high shapes.
    val bitmap = Bitmap.createBitmap(width, width / 8, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint()
    val fullWidth = width.toFloat()
    val diamondWidth = fullWidth / 10
    val unit = fullWidth / 100
    val d100 = diamondWidth / 100
    paint.color = color
    paint.textSize = fullWidth/12
    // The words sit at 35% and 65% of the width, vertically centred on the shapes' midline.
    UIUtils.drawYTextCenteredLeftAlign("center", unit * 35, diamondWidth / 2f, paint, canvas)
    UIUtils.drawYTextCentered("pattern", unit * 65, diamondWidth / 2f, paint, canvas)
    val path = Path()
    path.fillType = Path.FillType.EVEN_ODD
    // The left arrowhead has its back edge on x = 38u, its tip at 48u mid-height and a notch cut
    // back to 43u.
    path.moveTo(unit * 38f, diamondWidth)
    path.lineTo(unit * 48f,diamondWidth/2f)
    path.lineTo(unit * 38f,0f)
    path.lineTo(unit * 38f,d100 * 25)
    path.lineTo(unit * 43f,d100 * 50)
    path.lineTo(unit * 38f,d100 * 75)
    path.close()
    canvas.drawPath(path, paint)
    val path2 = Path()
    path2.fillType = Path.FillType.WINDING
    // This path mirrors the first one about 50u, so its tip at 52u faces the left tip at 48u.
    path2.moveTo(unit * 62f, diamondWidth)
    path2.lineTo(unit * 52f, diamondWidth/2f)
    path2.lineTo(unit * 62f, 0f)
    path2.lineTo(unit * 62f, d100 * 25)
    path2.lineTo(unit * 57f, d100 * 50)
    path2.lineTo(unit * 62f, d100 * 75)
    path2.close()
    canvas.drawPath(path2, paint)
    return bitmap
}
