/*
 * Shows the current pairing code from shared mutable state in semibold monospace type.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

private class PairCodeText(private val pairCode: MutableState<String>) {
  @Composable
  fun Content() {
    // Reading value during composition makes the text recompose whenever the code changes.
    Text(
      text = pairCode.value,
      fontFamily = FontFamily.Monospace,
      fontWeight = FontWeight.SemiBold,
    )
  }
}
