/*
 * Draws one attachment search hit as a list row. Its tap, double tap and trailing button each go
 * straight to the caller, which owns selection and what opening a file means. The row shows the
 * file's extension badge and name, with the caller-built holder label beneath.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import uniffi.memost_ffi.AttachmentHit

/** An attachment hit: file badge, name, the notes holding it, and an open-file button. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AttachmentResultRow(
    hit: AttachmentHit,
    holderLabel: String,
    isSelected: Boolean,
    openFileDescription: String,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
    onOpenFile: () -> Unit,
) {
    // The selection colour is painted by the background modifier, and the ListItem's own container
    // is made transparent. Without that, the item's default container would draw over the
    // highlight. The open-file button has its own handler, apart from the row's click and double
    // click.
    ListItem(
        modifier = Modifier.combinedClickable(onClick = onClick, onDoubleClick = onDoubleClick)
            .background(if (isSelected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent),
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
        leadingContent = { FileExtBadge(hit.name) },
        headlineContent = { Text(hit.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        supportingContent = { Text(holderLabel, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        trailingContent = { IconButton(onClick = onOpenFile) { Icon(Icons.AutoMirrored.Outlined.OpenInNew, openFileDescription) } },
    )
}
