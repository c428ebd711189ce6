/*
 * Closes the settings screen by finishing its activity when invoked.
 */
package com.solnolix.app

class FinishActivityClick (private val activity: SettingsActivityCompose) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }

}
