/*
 * Shows the detail screen for one measurement result. The launching intent must carry a JSON
 * object string under the "RESULT" extra. onCreate parses it into a Result and passes it to
 * ResultScreenContent, together with this activity and the Scaffold's inner padding.
 */
package com.solnolix.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Scaffold
import com.solnolix.app.results.ResultsSerialization
import com.solnolix.app.ui.theme.TimegrapherTheme
import com.solnolix.core.results.Result
import org.json.JSONObject

class ResultActivityCompose : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // If the intent has no extras bundle, the !! on the next line throws before the result is
    // parsed.
    val extras = intent.extras
    val resultString = extras!!.getString("RESULT")
    val result: Result = ResultsSerialization.resultFromJsonObject(JSONObject(resultString))

    // The Scaffold's appBar takes the action bar's place.
    actionBar?.hide()

    setContent {
      TimegrapherTheme {
        Scaffold(
          topBar = { appBar() }
        ) { innerPadding ->
          ResultScreenContent(result, this@ResultActivityCompose, innerPadding)
        }
      }
    }
  }
}
