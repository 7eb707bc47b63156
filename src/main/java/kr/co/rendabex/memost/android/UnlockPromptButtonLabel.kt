/*
 * Shows the localized "lockscreen.unlock" string as text inside a row scope.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.UnlockPromptButtonLabel(s: Strings) { Text(s["lockscreen.unlock"]) }
