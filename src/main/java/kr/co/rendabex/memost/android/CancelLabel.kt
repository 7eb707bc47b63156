/*
 * Renders the caption stored under the common cancel key as a Text within a row.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.CancelLabel(strings: Strings) {
    Text(strings.get("common.cancel"))
}
