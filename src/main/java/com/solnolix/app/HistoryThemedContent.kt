/*
 * Applies TimegrapherTheme around the history screen by calling HistoryScaffoldContent inside it,
 * passing every argument through unchanged.
 */
package com.solnolix.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnolix.app.ui.theme.TimegrapherTheme
import com.solnolix.core.results.Result
import com.solnolix.core.results.Results
import kotlin.jvm.internal.Ref
import java.util.HashSet

@Composable
fun HistoryThemedContent(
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
    // Everything composed inside this block, including the dialogs, picks up the theme's colors
    // and typography.
    TimegrapherTheme {
        // Arguments are passed by position, so their order must match HistoryScaffoldContent's
        // parameters; the four Boolean flag refs share one type, so swapping two would still
        // compile but open the wrong dialog.
        HistoryScaffoldContent(
            showCSVImportWindow,
            showCSVExportWindow,
            showNoResultsSelected,
            showDelete,
            toImport,
            activity,
            wamApplication,
            allResults,
            results,
            filter,
            selected,
            aux
        )
    }
}
