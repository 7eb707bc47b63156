/*
 * Renders the localized label for deleting a note together with its attachments, tinted with the
 * Material theme's error color.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.DeleteWithAttachmentsLabel(strings: Strings) {
    Text(
        strings.get("note.delete_with_attachments"),
        color = MaterialTheme.colorScheme.error,
    )
}
