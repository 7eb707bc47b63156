package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Reloads the backups of the signed-in account. */
@Composable
internal fun RowScope.ExistingAccountLink(s: Strings) {
    Text(s["login.existing_retry"])
}
