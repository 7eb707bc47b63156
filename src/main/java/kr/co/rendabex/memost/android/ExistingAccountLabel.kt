package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Answers that an account was used before. */
@Composable
internal fun RowScope.ExistingAccountLabel(s: Strings) {
    Text(s["login.existing"])
}
