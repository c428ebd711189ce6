/*
 * Click handler that hides the CSV export window; the reference is read on each call, so it clears
 * the state object currently held.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/** Hide the window with exported CSV. */
class HideExportWindow(private val showCSVExportWindow: Ref.ObjectRef<MutableState<Boolean>>) : () -> Unit {
    override operator fun invoke() {
        showCSVExportWindow.element.value = false
    }
}
