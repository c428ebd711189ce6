/*
 * Row content that shows a label: it reads label.element when invoked, so it shows whatever string
 * the shared reference holds at that composition.
 */
package com.solnolix.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref

internal class MicrophoneDialogLabelText(private val label: Ref.ObjectRef<String>) :
    @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(label.element)
    }
}
