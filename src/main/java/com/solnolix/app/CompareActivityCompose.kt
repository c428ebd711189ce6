/*
 * Shows several saved measurement results side by side on one scrolling screen. The launching
 * intent must carry a JSON string under the "RESULTS" extra, which onCreate parses once. Its
 * results list then goes to ResultsPlotter four times, producing a rate plot, a beat error plot, a
 * rate table and a beat error table as bitmaps. These are stacked in a vertically scrolling column
 * under the shared top bar.
 */
package com.solnolix.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.solnolix.app.graphics.ResultsPlotter
import com.solnolix.app.results.ResultsSerialization
import com.solnolix.app.ui.theme.TimegrapherTheme
import com.solnolix.core.results.ResultType

class CompareActivityCompose: ComponentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            // Starting this activity with no extras at all throws a NullPointerException here,
            // before any UI is set.
            val extras = intent.extras!!
            // Parsing runs once per onCreate, outside setContent, so recomposition reuses the
            // parsed object; recreating the activity, for example on rotation, parses the extra
            // again.
            val results = ResultsSerialization.fromJson(extras.getString("RESULTS"))

            // The Scaffold's appBar replaces the platform action bar; the safe call skips hiding
            // when the theme provides no action bar.
            actionBar?.hide()

            setContent {
                TimegrapherTheme {

                    Scaffold(
                        topBar = { appBar() }
                    ){
                        // The Scaffold padding (it) is applied first so the column starts below
                        // the top bar; the vertical scroll lets the four full-width images
                        // together exceed the screen height.
                        Column(
                            modifier = Modifier
                                .padding(it)
                                .verticalScroll(
                                    rememberScrollState()
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {

                            Text(text = "Only the last 5 selected measurements are compared. The results that don't have beat error are not displayed on the beat error plot")

                            // Each bitmap is built inside the composable body, so every
                            // recomposition of this column calls the plotter again instead of
                            // reusing the earlier bitmap.
                            val bitmapRate = ResultsPlotter.plotRate(resources, results.results)
                            // FillWidth scales the bitmap to the column width and keeps its aspect
                            // ratio, so the height follows; the background comes after the
                            // padding, so the white fills only the area inside the 1 dp margin.
                            Image(
                                bitmap = bitmapRate.asImageBitmap(),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(1.dp)
                                    .background(Color.White),
                                contentScale = ContentScale.FillWidth)

                            val bitmapBeatError = ResultsPlotter.plotBeatError(resources, results.results)
                            Image(
                                bitmap = bitmapBeatError.asImageBitmap(),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(1.dp)
                                    .background(Color.White),
                                contentScale = ContentScale.FillWidth)

                            // Both tables come from the same table routine, selected by the
                            // ResultType argument; all four images are drawn from the same results
                            // list.
                            val bitmapRateTable = ResultsPlotter.table(resources, results.results, ResultType.RATE)
                            Image(
                                bitmap = bitmapRateTable.asImageBitmap(),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(1.dp)
                                    .background(Color.White),
                                contentScale = ContentScale.FillWidth)

                            val bitmapBeatErrorTable = ResultsPlotter.table(resources, results.results, ResultType.BEAT_ERROR)
                            Image(
                                bitmap = bitmapBeatErrorTable.asImageBitmap(),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(1.dp)
                                    .background(Color.White),
                                contentScale = ContentScale.FillWidth)

                        }
                    }

                }
            }
        }
    }
