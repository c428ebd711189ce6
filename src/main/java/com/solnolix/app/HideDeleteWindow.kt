/*
 * Click handler that hides the delete window by setting its shared visibility state to false.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/** Close the delete window. */
class HideDeleteWindow(private val showDelete: Ref.ObjectRef<MutableState<Boolean>>) : () -> Unit {
    override operator fun invoke() {
        showDelete.element.value = false
    }
}
