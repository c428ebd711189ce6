/*
 * Draw callback that paints a result onto the DrawScope's native canvas in two passes: a standard
 * non-numeric background with a center pattern, then the result's ticks over it. Sizes scale with
 * the canvas width.
 */
package com.solnolix.app

import android.graphics.Color
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import com.solnolix.app.graphics.TickBitmap
import com.solnolix.app.graphics.renderCenterPattern
import com.solnolix.app.renderengine.ColorProfile
import com.solnolix.app.renderengine.renderTicksSE
import com.solnolix.app.screens.background.renderStandardNoNumeric
import com.solnolix.core.results.Result

internal class ResultTickDrawer(private val result: Result) : Function1<DrawScope, Unit> {
  override fun invoke(drawScope: DrawScope) {
    val canvas = drawScope.drawContext.canvas
    // Scale is one hundredth of the width, e.g. 500 px gives 5.0.
    val tickBitmap = TickBitmap(drawScope.size.width / 100.0)

    renderStandardNoNumeric(
      canvas.nativeCanvas,
      renderCenterPattern(
        (drawScope.size.width / 100.0f * 40.0f).toInt(),
        Color.argb(200, 7, 1, 28)
      ),

      drawScope.size.width.toInt(),
      drawScope.size.height.toInt(),
      0.0575,
      ColorProfile.LIGHT
    )
    // Runs after the background so ticks draw on top, and needs ticks and ticks_offset non-null,
    // or the !! operator throws NullPointerException.
    renderTicksSE(
      canvas.nativeCanvas,
      0.0f,0.0f,
      Size(drawScope.size.width,drawScope.size.height),
      result.ticks!!,
      result.autoBPH.bph,
      60,
      result.ticks_offset!!,
      0.0575,tickBitmap.bitmap,
      0L)

  }


}
