/*
 * Singleton no-op callback for places that need a handler but no action.
 */
package com.solnolix.app

internal object MicrophoneDialogEmptyAction : () -> Unit {
    override fun invoke() {}
}
