/*
 * Copies the CSV text held in a shared reference to the system clipboard as plain text, then shows
 * a short toast confirming the copy.
 */
package com.solnolix.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import kotlin.jvm.internal.Ref

/**
 * Copy the exported CSV data to the clipboard.
 */
class CopyCsvToClipboard(private val compose: HistoryActivityCompose, private val exportCsv: Ref.ObjectRef<String>) :
    () -> Unit {
    override operator fun invoke() {
        val clipboardManager = compose.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The reference is read at click time, so the clip holds whatever CSV was last assigned to
        // it, not the text present at construction.
        val clip: ClipData = ClipData.newPlainText("Watch Accuracy Meter csv result export", exportCsv.element)
        clipboardManager.setPrimaryClip(clip)
        val toast = Toast.makeText(compose.applicationContext, "Results copied to clipboard", Toast.LENGTH_SHORT)
        toast.show()
    }
}
