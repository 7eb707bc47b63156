/*
 * Wraps the caller's content in a full-width row with its children centred vertically.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** A full-width row of a settings section. */
@Composable
fun SettingsRow(content: @Composable RowScope.() -> Unit) {
    // Adds no padding or weights; callers set spacing and sizing in their own content.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, content = content)
}
