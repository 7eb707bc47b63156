package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Brings in the organization's shared vaults. */
@Composable
internal fun RowScope.JoinOrgLabel(s: Strings) {
    Text(s["restore.org_join"])
}
