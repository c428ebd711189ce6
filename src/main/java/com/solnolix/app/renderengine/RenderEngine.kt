/*
 * Keeps one cached Renderer and rebuilds it only when the canvas size, screen mode or color
 * profile from the UIModel settings changes. Every frame then hands the native Android canvas to
 * that cached renderer. The settings that picked the current renderer are copied into screenMode
 * and colorProfile, so each frame compares the new settings with them.
 */
package com.solnolix.app.renderengine

import android.content.res.Resources
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.nativeCanvas
import com.solnolix.core.UIModel
import com.solnolix.core.model.ScreenMode

/// Picks the renderer for the current screen mode and color profile and draws with it
class RenderEngine(
    var resources: Resources
) {
    /**
     * Null until the first render call, which always builds one before drawing.
     */
    var renderer             : Renderer        ? = null
    /**
     * The screen mode the current renderer was built for; the default only matters before the
     * first build.
     */
    var screenMode           : ScreenMode        = ScreenMode.BASIC
    var colorProfile         : ColorProfile      = ColorProfile.LIGHT

    fun render(
        canvas: Canvas,
        size          : Size,           // size of the screen
        globalState   : UIModel      // global state
    ) {

        // A renderer is rebuilt only when it is missing or the size, screen mode or color profile
        // has changed.
        if (renderer == null ||
            renderer!!.size != size ||
            screenMode != globalState.settings.screenMode ||
            colorProfile != globalState.settings.colorProfile) {

            // Store the new settings before building, so the next frame compares equal and does
            // not rebuild again.
            screenMode    = globalState.settings.screenMode
            colorProfile  = globalState.settings.colorProfile

            // The five mode checks compare against distinct values, so at most one of them assigns
            // a renderer.
            if (screenMode == ScreenMode.BASIC) {
                renderer = StandardDark(
                    resources = resources,
                    size      = size,
                    colorProfile = colorProfile
                )
            }

            if (screenMode == ScreenMode.BASIC_BOTTOM_LEFT_ESTIMATIONS ) {
                renderer = Standard2(
                    resources = resources,
                    size = size,
                    colorProfile = colorProfile
                )
            }

            if (screenMode == ScreenMode.BASIC_NO_NUMERICAL_ESTIMATIONS ) {
                renderer = StandardNoNumeric(
                    resources = resources,
                    size = size,
                    colorProfile= colorProfile
                )
            }

            if (screenMode == ScreenMode.SOLAR ) {
                renderer = StandardHighAccuracy(
                    resources = resources,
                    size = size,
                    colorProfile = colorProfile
                )
            }

            if (screenMode == ScreenMode.HALF_SCREEN) {
                renderer = HalfScreenRateVsBeatError(
                    resources = resources,
                    size = size,
                    colorProfile = colorProfile
                )
            }
        }

        // After the rebuild check, the passed size equals the cached renderer's size.
        renderer!!.render(
           canvas.nativeCanvas,
           globalState,
           size
        )
    }
}
