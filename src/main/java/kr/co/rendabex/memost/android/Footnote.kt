/*
 * Draws one small body-style line, tinted with the on-surface variant colour unless the caller
 * passes another colour.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Small explanatory text under a field. */
@Composable
fun Footnote(text: String, color: Color = MaterialTheme.colorScheme.onSurfaceVariant) {
    Text(text, color = color, style = MaterialTheme.typography.bodySmall)
}
