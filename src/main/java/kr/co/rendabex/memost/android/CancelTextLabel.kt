/*
 * Renders the localized cancel label as Text inside a row, such as a button's content.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.CancelTextLabel(strings: Strings) {
    Text(strings.get("common.cancel"))
}
