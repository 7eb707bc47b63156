package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class CancelLabel(private val strings: Strings) {
  @Composable
  fun RowScope.Content() {
    // Uses the shared common.cancel key rather than a pairing-specific one.
    Text(strings.get("common.cancel"))
  }
}
