/*
 * Zero-argument callback that clears the shared showDelete flag, usable directly as onClick.
 */
package com.solnolix.app

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

class HideDeleteAction(
    private val showDelete: Ref.ObjectRef<MutableState<Boolean>>
) : Function0<Unit> {
    override fun invoke() {
        showDelete.element.value = false
    }
}
