/*
 * Draws a fixed-height rounded card and fills it with NoResultsContent, passing on the shared flag
 * that controls whether the no-results message shows.
 */
package com.solnolix.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlin.jvm.internal.Ref

internal class NoResultsCard(private val showNoResultsSelected: Ref.ObjectRef<MutableState<Boolean>>) {

    @Composable
    operator fun invoke() {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .padding(all = 16.dp),
            shape =  RoundedCornerShape(16.dp)
        ) {

           // Here this is the card's ColumnScope, which is handed to the invoke of
           // NoResultsContent so its content is laid out inside the card.
           NoResultsContent(showNoResultsSelected).invoke(this)
        }
    }
}
