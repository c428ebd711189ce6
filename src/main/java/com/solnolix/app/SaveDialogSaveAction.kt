/*
 * Save handler: it closes the dialog, builds a Result from the current watch name, position and
 * last estimation, adds it to the loaded results and saves them, then shows a short toast.
 */
package com.solnolix.app

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.solnolix.core.estimations.EstimationsResult
import com.solnolix.core.results.Result
import com.solnolix.core.results.WatchPosition

internal class SaveDialogSaveAction(
    private val openDialog: MutableState<Boolean>,
    private val watchName: MutableState<String>,
    private val watchPosition: MutableState<WatchPosition>,
    private val lastEstimation: EstimationsResult,
    private val saveTrace: MutableState<Boolean>,
    private val wamApplication: WAMApplication,
) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
        val result = Result(watchName.value, watchPosition.value, lastEstimation)
        // Ticks are copied from the estimation only when the trace flag is set.
        if (saveTrace.value) {
            result.ticks = lastEstimation.ticks
        }
        val results = wamApplication.loadResults()
        results.addResult(result)
        wamApplication.saveResults(results)
        Toast.makeText(wamApplication, "Result saved", Toast.LENGTH_SHORT).show()
    }
}
