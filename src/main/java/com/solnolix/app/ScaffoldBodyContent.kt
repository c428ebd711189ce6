package com.solnolix.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnolix.core.results.Result
import com.solnolix.core.results.Results
import kotlin.jvm.internal.Ref
import java.util.HashSet

/**
 * Body of the history screen, top to bottom: the search field, the selection shortcuts and the
 * list of results. state is the Scaffold's inner padding.
 */
@Composable
fun scaffoldBodyContent(
    results: Ref.ObjectRef<MutableState<List<Result>>>,
    selected: Ref.ObjectRef<MutableState<HashSet<String>>>,
    filter: Ref.ObjectRef<MutableState<String>>,
    activity: HistoryActivityCompose,
    allResults: Ref.ObjectRef<Results>,
    aux: Ref.ObjectRef<MutableState<Double>>,
    state: PaddingValues
) {
    Column(modifier = Modifier.padding(state)) {
        // The listener is built at each change, so it filters whatever results allResults holds
        // then, also after an import has replaced them.
        OutlinedTextField(
            value = filter.element.value,
            onValueChange = { text ->
                FilterChangeListener(filter.element, results.element, activity, allResults.element)(text)
            },
            label = { Text("Search") },
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Select", modifier = Modifier.padding(5.dp))
            TextButton(onClick = SelectAllAction(results.element, selected.element)) { Text("All") }
            TextButton(onClick = ClearSelectionAction(selected.element)) { Text("None") }
            TextButton(onClick = SelectFirstGroupsAction(results.element, selected.element)) { Text("Last 5") }
        }
        LazyColumn(content = ResultsListContent(results.element, aux.element, activity, selected.element))
    }
}
