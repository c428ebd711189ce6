/*
 * Function object that shows the CSV import window by setting its shared flag to true.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

internal class OpenCsvImportWindow(
    private val showCsvImportWindow: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        showCsvImportWindow.value = true
    }
}
