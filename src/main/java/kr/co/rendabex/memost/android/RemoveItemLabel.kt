package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Menu text: remove the vault from the list. */
@Composable
internal fun RemoveItemLabel(strings: Strings) {
    Text(strings["sidebar.vault_remove"])
}
