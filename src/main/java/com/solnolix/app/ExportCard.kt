/*
 * Shows a Compose card with the selected results rendered as CSV in a scrollable preview, plus
 * Close and Export buttons. The results and the selected UUID set are read through shared Ref
 * holders during composition, so the CSV is rebuilt from the current state whenever the card
 * recomposes. The same text holder is then handed to the Export button's action.
 */
package com.solnolix.app

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnolix.app.results.ResultsSerialization
import com.solnolix.core.results.Results

import java.util.HashSet

import kotlin.jvm.internal.Ref

/**
 * Each state is held in a Ref.ObjectRef so the caller and the click actions share one object; the
 * selection and the window flag are MutableState, so assigning a new value recomposes whoever
 * reads it.
 */
class ExportCard(
    var results: Ref.ObjectRef<Results>,
    var selected: Ref.ObjectRef<MutableState<HashSet<String>>>,
    var showCSVExportWindow: Ref.ObjectRef<MutableState<Boolean>>,
    var activity: HistoryActivityCompose
) {
    @Composable
    fun invoke() {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp)
        ){
            // Reading selected.element.value here subscribes the card to the selection state, but
            // only assigning a new set triggers recomposition; adding to or removing from the
            // HashSet in place does not notify Compose.
            val resultsToExport = results.element.getResultsFilterByUUID(selected.element.value)
            // The CSV is recomputed on every recomposition, not remembered, and wrapped in a
            // holder so the Export action gets this composition's text.
            val csvTextForExport = Ref.ObjectRef<String>()
            csvTextForExport.element = ResultsSerialization.toCsv(resultsToExport)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                Text(
                    "CVS export",
                    modifier = Modifier
                        .padding(12.dp)
                        .wrapContentSize(Alignment.Center),
                    textAlign = TextAlign.Center
                )
                // A fixed 250dp height with both scroll modifiers lets long rows and many lines
                // scroll inside the card instead of stretching it.
                Text(
                    csvTextForExport.element,
                    modifier = Modifier
                        .height(250.dp)
                        .verticalScroll(rememberScrollState())
                        .horizontalScroll(rememberScrollState())
                        .padding(5.dp)
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                )
                {
                    // Close hands the shared window flag holder to HideExportWindow instead of
                    // using an inline lambda.
                    TextButton(
                        onClick = HideExportWindow(showCSVExportWindow),
                        modifier = Modifier.padding(8.dp),
                        content = { Text("Close") }
                    )
                    TextButton(
                        onClick = CopyCsvToClipboard(activity, csvTextForExport),
                        modifier = Modifier.padding(8.dp),
                        content = { Text("Export") }
                    )
                }
            }
        }
    }
}
