package com.solnolix.app

import android.widget.Toast
import androidx.compose.foundation.horizontalScroll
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
import com.solnolix.core.results.Result
import com.solnolix.core.results.Results
import kotlin.jvm.internal.Ref

/** Content of the CSV import window, shown in a card. */
class CsvImportContent(
    private val toImport: Ref.ObjectRef<MutableState<String>>,
    private val showCSVImportWindow: Ref.ObjectRef<MutableState<Boolean>>,
    private val compose: HistoryActivityCompose,
    private val wamApplication: Ref.ObjectRef<WAMApplication>,
    private val allResults: Ref.ObjectRef<Results>,
    private val results: Ref.ObjectRef<MutableState<List<Result>>>,
    private val filter: Ref.ObjectRef<MutableState<String>>
) {
    /**
     * Reads the shared import text, so the card recomposes whenever that state changes.
     */
    @Composable
    operator fun invoke() {
        Card(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            Column(modifier = Modifier) {
                Text(
                    modifier =
                    Modifier
                        .padding(12.dp)
                        .wrapContentSize(Alignment.Center),
                    text = "CVS import",
                    textAlign = TextAlign.Center
                )
                // The CSV preview scrolls both ways inside a fixed 250dp area, so long or wide
                // input never pushes the buttons off the card.
                Text(
                    modifier =
                    Modifier
                        .height(250.dp)
                        .verticalScroll(rememberScrollState())
                        .horizontalScroll(rememberScrollState())
                        .padding(5.dp),
                    text = toImport.element.value
                )
                // Buttons are cancel, paste and import, in that order.
                Row(modifier = Modifier) {
                    TextButton(onClick = CloseCsvImportWindow(showCSVImportWindow.element), content = { Text("Cancel") })
                    TextButton(
                        onClick = PasteCsvFromClipboard(compose, toImport),
                        content = { Text("Paste") }
                    )
                    // Order matters: the imported results are merged into the stored set, which is
                    // then saved. allResults is replaced before the shown list is recomputed from
                    // it, so the list includes the imported rows. The window closes only after all
                    // of that. counts[0] is the number of new results and counts[1] the number
                    // already present. The text is read at click time, not when the card was
                    // composed.
                    TextButton(
                        onClick = {
                            // get data to import
                            val data = toImport.element.value
                            // parse the data
                            val newResults: Results = ResultsSerialization.fromCsv(data)
                            // merge with existing
                            val oldResults = wamApplication.element.loadResults()
                            val counts = oldResults.merge(newResults)
                            wamApplication.element.saveResults(oldResults)
                            // report how many results were imported
                            val message = "Imported " + counts[0] + " results, " + counts[1] + " results already present"
                            val toast = Toast.makeText(compose.applicationContext, message, Toast.LENGTH_SHORT)
                            toast.show()
                            // associate the new list of results
                            toImport.element.value = ""
                            allResults.element = oldResults
                            // update the list of results that is shown
                            results.element.value = compose.filteredSortedValues(allResults.element, filter.element.value)
                            // close window
                            showCSVImportWindow.element.value = false
                        },
                        content = { Text("Import") }
                    )
                }
            }
        }
    }
}
