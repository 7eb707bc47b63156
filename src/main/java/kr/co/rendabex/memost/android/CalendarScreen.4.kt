package kr.co.rendabex.memost.android

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.EventBusy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import uniffi.memost_ffi.DocMeta

// Tap opens the note, long press shows its menu.
@Composable
private fun TitleLine(ctx: CalendarCtx, meta: DocMeta) {
    // The Box stacks the row and its menu in one container, with the menu composed after the row
    // so it is drawn above it.
    Box {
        Row(
            modifier = Modifier.fillMaxWidth()
                .combinedClickable(onClick = { ctx.open(meta) }, onLongClick = { ctx.setMenu(meta.id) }).padding(horizontal = 2.dp, vertical = 1.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only notes for which ctx.isDaily is true get the small calendar icon, with a 2dp gap
            // before the title.
            if (ctx.isDaily(meta)) {
                Icon(Icons.Outlined.CalendarMonth, null, Modifier.size(10.dp), tint = MaterialTheme.colorScheme.primary)
                Spacer(Modifier.width(2.dp))
            }
            // One line with an ellipsis keeps every title the same height, however long the title
            // is.
            Text(ctx.title(meta), fontSize = ctx.titleSize, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        CalendarNoteMenu(ctx, meta)
    }
}

@Composable
private fun CalendarEmpty(s: String) {
    // Centres the icon and the message s in all the space the caller gives it.
    Box(Modifier.fillMaxSize(), Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Outlined.EventBusy, null, Modifier.size(36.dp), tint = MaterialTheme.colorScheme.outline)
            Spacer(Modifier.size(8.dp))
            Text(s, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
