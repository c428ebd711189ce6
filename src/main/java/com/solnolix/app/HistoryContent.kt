/*
 * Wraps each state object from the caller in a remembered Ref.ObjectRef and hands the eleven
 * holders, with the activity, to HistoryThemedContent. From there the holders pass unchanged
 * through the theme into HistoryScaffoldContent. There the dialogs, bars and list read and write
 * the states through element.
 */
package com.solnolix.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solnolix.core.results.Result
import com.solnolix.core.results.Results
import kotlin.jvm.internal.Ref
import java.util.HashSet

/**
 * Puts the screen state into the Ref.ObjectRef holders that HistoryThemedContent takes. The
 * holders are made once and kept across recompositions, because the import replaces the results
 * held in one of them.
 */
@Composable
fun HistoryContent(
    showDeleteSelectedConfirmationDialog: MutableState<Boolean>,
    showNoResultsSelectedDialog: MutableState<Boolean>,
    showCsvExportConfirmationDialog: MutableState<Boolean>,
    showCsvImportWindow: MutableState<Boolean>,
    textFieldContent: MutableState<String>,
    historyActivityComposeInstance: HistoryActivityCompose,
    application: WAMApplication,
    results: Results,
    filteredSortedValues: MutableState<List<Result>>,
    filter: MutableState<String>,
    selectedValues: MutableState<HashSet<String>>,
    aux: MutableState<Double>
) {
    // remember has no key, so each holder keeps the object from the first composition, and a
    // different state passed on a later call is not picked up.
    val showCSVImportWindow = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = showCsvImportWindow } }
    // The export window holder wraps the export confirmation flag, and the scaffold shows the
    // export dialog while that flag is true.
    val showCSVExportWindow = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = showCsvExportConfirmationDialog } }
    val showNoResultsSelected = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = showNoResultsSelectedDialog } }
    val showDelete = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = showDeleteSelectedConfirmationDialog } }
    val toImport = remember { Ref.ObjectRef<MutableState<String>>().apply { element = textFieldContent } }
    val wamApplication = remember { Ref.ObjectRef<WAMApplication>().apply { element = application } }
    // This holder stores the Results object itself, not a state, so a replacement is made by
    // setting element; readers such as the search field's listener see it the next time they read
    // element.
    val allResults = remember { Ref.ObjectRef<Results>().apply { element = results } }
    val shownResults = remember { Ref.ObjectRef<MutableState<List<Result>>>().apply { element = filteredSortedValues } }
    val filterRef = remember { Ref.ObjectRef<MutableState<String>>().apply { element = filter } }
    val selected = remember { Ref.ObjectRef<MutableState<HashSet<String>>>().apply { element = selectedValues } }
    val auxRef = remember { Ref.ObjectRef<MutableState<Double>>().apply { element = aux } }
    // Names shift here: shownResults, holding the filteredSortedValues list, is passed as results,
    // and the results holder as allResults.
    HistoryThemedContent(
        showCSVImportWindow = showCSVImportWindow,
        showCSVExportWindow = showCSVExportWindow,
        showNoResultsSelected = showNoResultsSelected,
        showDelete = showDelete,
        toImport = toImport,
        activity = historyActivityComposeInstance,
        wamApplication = wamApplication,
        allResults = allResults,
        results = shownResults,
        filter = filterRef,
        selected = selected,
        aux = auxRef
    )
}
