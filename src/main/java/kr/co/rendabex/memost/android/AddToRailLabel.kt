package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Queues the available backups on the rail. */
@Composable
internal fun RowScope.AddToRailLabel(s: Strings) {
    Text(s["restore.add_to_rail"])
}
