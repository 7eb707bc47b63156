package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Menu text: show the vault info. */
@Composable
internal fun InfoItemLabel(strings: Strings) {
    Text(strings["sidebar.vault_info"])
}
