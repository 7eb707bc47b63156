package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Starts restoring a queued vault; shows progress while it runs. */
@Composable
internal fun RowScope.PendingConfirmLabel(s: Strings, busy: Boolean) {
    Text(s[if (busy) "restore.restoring" else "restore.bring"])
}
