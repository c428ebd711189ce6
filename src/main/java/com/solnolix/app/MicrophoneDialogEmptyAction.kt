package com.solnolix.app

private object MicrophoneDialogEmptyAction : () -> Unit {
    override fun invoke() {}
}
