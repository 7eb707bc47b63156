/*
 * Shows the "login.signup" text inside a caller's row, such as a button.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Opens the account sign-up page. */
@Composable
internal fun RowScope.SignUpLabel(s: Strings) {
    Text(s["login.signup"])
}
