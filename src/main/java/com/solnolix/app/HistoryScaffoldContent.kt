/*
 * Draws the history screen: up to four modal dialogs, each shown while its Boolean flag is true,
 * and then a Scaffold with an app bar, a bottom button row and the results body. All shared state
 * comes in Ref.ObjectRef holders. The dialogs and the button row read and write these same
 * objects, so a flag set by the row and cleared by a dialog's dismiss handler is one shared value.
 */
package com.solnolix.app

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.Dialog
import com.solnolix.core.results.Result
import com.solnolix.core.results.Results
import kotlin.jvm.internal.Ref
import java.util.HashSet

@Composable
fun HistoryScaffoldContent(
    showCSVImportWindow: Ref.ObjectRef<MutableState<Boolean>>,
    showCSVExportWindow: Ref.ObjectRef<MutableState<Boolean>>,
    showNoResultsSelected: Ref.ObjectRef<MutableState<Boolean>>,
    showDelete: Ref.ObjectRef<MutableState<Boolean>>,
    toImport: Ref.ObjectRef<MutableState<String>>,
    activity: HistoryActivityCompose,
    wamApplication: Ref.ObjectRef<WAMApplication>,
    allResults: Ref.ObjectRef<Results>,
    results: Ref.ObjectRef<MutableState<List<Result>>>,
    filter: Ref.ObjectRef<MutableState<String>>,
    selected: Ref.ObjectRef<MutableState<HashSet<String>>>,
    aux: Ref.ObjectRef<MutableState<Double>>
) {
    // Reading the flag's value here ties this composable to that state, so setting it to true
    // elsewhere recomposes the screen and shows the dialog; the four checks are independent, so
    // several dialogs can be open at once.
    if (showCSVImportWindow.element.value) {
        Dialog(onDismissRequest = CloseCsvImportWindow(showCSVImportWindow.element)) {
            CsvImportContent(
                toImport = toImport,
                showCSVImportWindow = showCSVImportWindow,
                compose = activity,
                wamApplication = wamApplication,
                allResults = allResults,
                results = results,
                filter = filter
            )()
        }
    }
    if (showCSVExportWindow.element.value) {
        Dialog(onDismissRequest = HideExportWindow(showCSVExportWindow)) {
            ExportCard(
                results = allResults,
                selected = selected,
                showCSVExportWindow = showCSVExportWindow,
                activity = activity
            ).invoke()
        }
    }
    if (showNoResultsSelected.element.value) {
        // Unlike the other dialogs, dismissal here is an inline lambda that only clears the flag.
        Dialog(onDismissRequest = { showNoResultsSelected.element.value = false }) {
            NoResultsCard(showNoResultsSelected = showNoResultsSelected)()
        }
    }
    if (showDelete.element.value) {
        Dialog(onDismissRequest = HideDeleteWindow(showDelete)){
            DeleteDialogCard(
                selected = selected,
                showDelete = showDelete,
                allResults = allResults,
                wamApplication = wamApplication,
                results = results,
                activity = activity,
                filter = filter
            )()
        }
    }
    // The bottom row gets the objects the refs currently hold rather than the refs themselves. The
    // body gets the refs, plus the Scaffold's inner padding passed as state. Only the body
    // receives aux.
    Scaffold(
        topBar = { HistoryAppBarContent(activity)() },
        bottomBar = {
            HistoryActivityComposeButtonRow(
                showCSVImportWindow.element,
                selected.element,
                showNoResultsSelected.element,
                showCSVExportWindow.element,
                showDelete.element,
                activity,
                allResults.element
            ).invoke()
        }
    ) { innerPadding ->
        scaffoldBodyContent(
            results = results,
            selected = selected,
            filter = filter,
            activity = activity,
            allResults = allResults,
            aux= aux,
            state =  innerPadding
        )
    }
}
