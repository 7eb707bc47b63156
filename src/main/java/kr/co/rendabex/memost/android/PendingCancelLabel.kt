package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Stops a running restore, or closes the sheet. */
@Composable
internal fun RowScope.PendingCancelLabel(s: Strings, busy: Boolean) {
    Text(s[if (busy) "common.cancel" else "common.close"])
}
