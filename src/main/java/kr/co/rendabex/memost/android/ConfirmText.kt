package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** A dialog's confirm button text, as the caller words it. */
@Composable
internal fun RowScope.ConfirmText(text: String) {
    Text(text)
}
