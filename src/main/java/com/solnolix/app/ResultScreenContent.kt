package com.solnolix.app

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.solnolix.app.graphics.ResultGraphic
import com.solnolix.core.results.Result

/**
 * The result's summary picture and, below it, the saved ticks in a square. Only results saved with
 * "save trace" have ticks; the others, CSV imports among them, show the summary alone.
 */
@Composable
fun ResultScreenContent(result: Result, activity: ResultActivityCompose, innerPadding: PaddingValues) {
    // Scrolling is needed in landscape, where the summary and the square are taller than the
    // screen.
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val summary = ResultGraphic.summary(activity.resources, result)
        Image(
            bitmap = summary.asImageBitmap(),
            contentDescription = "summary",
            modifier = Modifier
                .fillMaxWidth()
                .padding(1.dp),
            contentScale = ContentScale.FillWidth
        )
        if (result.ticks != null) {
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .padding(1.dp)
                    .semantics { contentDescription = "ticks" },
                onDraw = ResultTickDrawer(result)
            )
        }
    }
}
