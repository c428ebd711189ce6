package com.solnolix.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The app's theme: Material 3 defaults around the screen's content.
 */
@Composable
fun TimegrapherTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
