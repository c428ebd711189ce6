/*
 * Function object that hides the CSV import window by setting its shared flag to false.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

internal class CloseCsvImportWindow(
    private val showCsvImportWindow: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        showCsvImportWindow.value = false
    }
}
