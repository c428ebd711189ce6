/*
 * Base for each layout RenderEngine caches; size is compared every frame to decide rebuilding.
 */
package com.solnolix.app.renderengine

import android.content.res.Resources
import android.graphics.Canvas
import androidx.compose.ui.geometry.Size
import com.solnolix.core.UIModel

abstract class Renderer(
    var resources: Resources,
    var size: Size) {

    abstract fun render(
        canvas: Canvas,
        uiModel: UIModel,
        size: Size
    )
}
