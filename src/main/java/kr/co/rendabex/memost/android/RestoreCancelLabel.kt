package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Leaves the restore list. */
@Composable
internal fun RowScope.RestoreCancelLabel(s: Strings) {
    Text(s["common.close"])
}
