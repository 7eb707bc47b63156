/*
 * One note row in a folder list that also serves for selection. The caller decides, through
 * onOpenOrToggle, whether a tap opens the note or flips its selection, and a long press calls
 * onEnterSelecting. While selecting is true, a checkbox shows isSelected, and tapping the checkbox
 * goes through the same onOpenOrToggle.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import uniffi.memost_ffi.DocMeta

/** A note in a folder's list; a long press starts selecting, and while selecting a tap toggles. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NoteListRow(
    doc: DocMeta,
    untitledLabel: String,
    selecting: Boolean,
    isSelected: Boolean,
    cardColor: Color,
    onOpenOrToggle: () -> Unit,
    onEnterSelecting: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().background(cardColor).heightIn(min = 48.dp)
            .combinedClickable(onClick = onOpenOrToggle, onLongClick = onEnterSelecting).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox ignores its new value and leaves the toggle to the caller, so its checked
        // state always follows isSelected.
        if (selecting) Checkbox(checked = isSelected, onCheckedChange = { onOpenOrToggle() })
        ItemIcon(doc.icon, Icons.Outlined.Description)
        // An empty title shows untitledLabel.
        Text(doc.title.ifEmpty { untitledLabel }, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
