/*
 * Renders the localized create-vault title as content inside a RowScope, such as a button's.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Starts creating a new vault. */
@Composable
internal fun RowScope.CreateVaultLabel(s: Strings) {
    Text(s["create.title"])
}
