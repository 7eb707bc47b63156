/*
 * Shows the open vault's name on one ellipsized line by matching the open vault's id in the
 * registry. With no open vault or no entry, the text is empty.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.style.TextOverflow

/** The open space's name. */
@Composable
fun HomeScreenTitle() {
    val model = LocalAppModel.current
    val registry by model.registry.collectAsState()
    val open by model.vault.collectAsState()
    val entry = registry.firstOrNull { it.vaultId == open?.vaultId }
    Text(entry?.let { railDisplayName(it, LocalStrings.current["sidebar.vault_unnamed"]) }.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis)
}
