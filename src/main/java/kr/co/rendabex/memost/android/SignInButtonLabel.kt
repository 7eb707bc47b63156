package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Sign-in button text; shows progress while signing in. */
@Composable
internal fun RowScope.SignInButtonLabel(s: Strings, busy: Boolean) {
    Text(s[if (busy) "login.loading" else "login.title"])
}
