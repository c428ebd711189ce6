/*
 * Wraps closing the delete dialog as a plain no-argument callback that sets the shared flag to
 * false.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class HideDeleteDialog(private val showDelete: Ref.ObjectRef<MutableState<Boolean>>) : Function0<Unit> {

    override operator fun invoke() {
        showDelete.element.value = false
    }
}
