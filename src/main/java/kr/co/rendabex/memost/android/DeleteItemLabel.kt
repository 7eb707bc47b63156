package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Menu text: delete the vault's folder. */
@Composable
internal fun DeleteItemLabel(strings: Strings) {
    Text(strings["sidebar.vault_delete_folder"])
}
