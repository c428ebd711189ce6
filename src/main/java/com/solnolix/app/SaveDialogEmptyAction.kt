/*
 * Singleton no-op callback for places that need a handler but no action.
 */
package com.solnolix.app

internal object SaveDialogEmptyAction : () -> Unit {
    override fun invoke() {}
}
