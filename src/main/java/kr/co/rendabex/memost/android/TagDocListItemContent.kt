/*
 * Renders one document row of a lazy list: it reads the entry at the given index from the shared
 * list and passes that same entry to the open callback when the row is tapped.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import uniffi.memost_ffi.DocMeta

// Row layout: leading page icon, single-line title (ellipsized, "untitled" when empty),
// updated date trailing. Clicking the row opens the document.
@Composable
internal fun LazyItemScope.TagDocListItemContent(
    items: List<DocMeta>,
    index: Int,
    onOpen: (DocMeta) -> Unit,
    strings: Strings,
) {
    // The index must lie within items, or the list read throws.
    val d = items[index]
    // The untitled fallback applies only to an exactly empty title, so a whitespace-only title is
    // shown as is.
    ListItem(headlineContent = {
        val text = d.title.ifEmpty { strings.get("editor.untitled") }
        androidx.compose.material3.Text(
            text,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }, modifier = Modifier.clickable { onOpen(d) }, leadingContent = {
        ItemIcon(d.icon, androidx.compose.material.icons.Icons.Outlined.Description)
    }, trailingContent = {
        androidx.compose.material3.Text(
            formatDate(d.updatedAt),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    })
}
