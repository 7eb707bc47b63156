/*
 * Holds a Strings lookup and renders the reopen-pairing caption as Text inside a row.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class ReopenPairingLabel(private val strings: Strings) {
  @Composable
  fun RowScope.Content() {
    Text(strings.get("settings.pro_pair_reopen"))
  }
}
