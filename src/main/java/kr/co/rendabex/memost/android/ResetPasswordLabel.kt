package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Opens the password reset page. */
@Composable
internal fun RowScope.ResetPasswordLabel(s: Strings) {
    Text(s["login.reset_password"])
}
