package kr.co.rendabex.memost.android

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import uniffi.memost_ffi.DocMeta

/** A note hit: icon, title and its folder; the selected row is tinted. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchResultRow(
    doc: DocMeta,
    folderName: String,
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
) {
    ListItem(
        modifier = Modifier.combinedClickable(onClick = onClick, onDoubleClick = onDoubleClick)
            .background(if (isSelected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent),
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
        leadingContent = { ItemIcon(doc.icon, Icons.Outlined.Description) },
        headlineContent = { Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        supportingContent = { Text(folderName, maxLines = 1, overflow = TextOverflow.Ellipsis) },
    )
}
