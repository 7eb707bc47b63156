package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Goes to joining a vault from another device. */
@Composable
internal fun RowScope.JoinLabel(s: Strings) {
    Text(s["join.title"])
}
