package com.solnolix.app

import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Replace the text to import with the text on the clipboard.
 */
class PasteCsvFromClipboard(private val compose: HistoryActivityCompose, private val toImport: Ref.ObjectRef<MutableState<String>>) :
    () -> Unit {
    /**
     * The clipboard is read at click time. With no text on it, the text to import is kept and the
     * toast says so.
     */
    override operator fun invoke() {
        val clipboardManager = compose.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboardManager.primaryClip
        // Whatever the clip holds (plain text, HTML, a URI) is read as text.
        val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).coerceToText(compose).toString() else ""
        if (text.isEmpty()) {
            val toast = Toast.makeText(compose.applicationContext, "Nothing to paste", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            toImport.element.value = text
        }
    }
}
