/*
 * Builds the top bar shared by the compare and result screens: the app name as the title, with the
 * foreground drawable shown at a fixed 48 dp in the actions slot.
 */
package com.solnolix.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * TopAppBar is experimental in Material 3, hence the opt-in; the image has no click handler, so it
 * is only displayed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun appBar() =
    TopAppBar(
        title = { Text(text = stringResource(R.string.app_name)) },
        actions = {
            Image(
                painter = painterResource(id = R.drawable.ic_foreground),
                contentDescription = "",
                modifier = Modifier.size(48.dp)
            )
        }
    )
