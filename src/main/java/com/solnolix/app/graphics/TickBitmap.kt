/*
 * Builds two filled, upward-pointing triangle bitmaps of the same size that differ only in colour.
 * One is for current ticks and one is for the previous trace. Both are rendered once, at
 * construction.
 */
package com.solnolix.app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.solnolix.core.detectionalgorithms.DetectionAlgorithm

class TickBitmap(wp: Double,
                 color: Int = Color.argb(170, 184, 15, 15),
                 prevColor: Int = Color.argb(200, 80, 83, 84),
) {
    private val classic: Bitmap
    private val prevTrace: Bitmap
    init {
        // The side length in pixels is twice wp, truncated, so wp = 5.0 gives 10x10 bitmaps.
        val size = (wp * 2).toInt()
        classic = renderTickBitmap(color, size)
        prevTrace = renderTickBitmap(prevColor, size)
    }
    val bitmap: Bitmap
        get() = classic

    val prevTraceBitmap: Bitmap
        get() = prevTrace

    /**
     * The analyser argument is not used; this always returns the current-tick bitmap.
     */
    fun get(analyser: DetectionAlgorithm) : Bitmap {
        return bitmap
    }

    fun renderTickBitmap(color: Int, size: Int) : Bitmap {
        val paint = Paint()
        paint.color = color
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        // The base runs along the bottom row and the apex is at the top centre, each inset by one
        // pixel from the bitmap's edges.
        path.moveTo(1f, size - 1f)
        path.lineTo(size - 1f, size - 1f)
        path.lineTo(size / 2f, 1f)
        path.close()
        canvas.drawPath(path, paint)
        return bitmap
    }
}
