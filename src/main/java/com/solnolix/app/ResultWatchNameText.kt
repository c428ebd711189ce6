/*
 * Shows a result's watch name as 18sp text, callable only within a RowScope receiver such as a
 * Row.
 */
package com.solnolix.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.solnolix.core.results.Result

@Composable
fun RowScope.ResultWatchNameText(result: Result) {
    Text(
        text = result.watchName,
        fontSize = 18.sp
    )
}
