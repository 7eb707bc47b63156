package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Menu text: add another vault. */
@Composable
internal fun AddItemLabel(strings: Strings) {
    Text(strings["sidebar.vault_add"])
}
