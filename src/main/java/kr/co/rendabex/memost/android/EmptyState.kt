/*
 * Shows a placeholder column with an optional icon above a message, centred across the full width
 * inside 32 dp of padding.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** A centred placeholder for an empty page: an optional icon over [text]. */
@Composable
fun EmptyState(icon: ImageVector?, text: String) {
    Column(
        Modifier.fillMaxWidth().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null icon leaves only the text. The icon has no content description because the text
        // below it carries the message.
        if (icon != null) Icon(icon, null, tint = MaterialTheme.colorScheme.outline)
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
