/*
 * Shows the localized "common.cancel" string as text inside a row scope.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.UnlockPromptCancelLabel(s: Strings) { Text(s["common.cancel"]) }
