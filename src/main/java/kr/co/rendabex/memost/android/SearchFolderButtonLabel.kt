/*
 * Builds the folder button caption: the base label alone when no folder is set, plus the inbox
 * label or the folder's name after a colon. An id that the vault cannot resolve also yields the
 * bare label.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun FolderButtonLabel(
    filters: SearchFilterState,
    strings: Strings,
    vault: VaultModel,
) {
    Text(
        strings.get("search.folder") +
            when (val id = filters.folderId) {
                null -> ""
                INBOX_FOLDER_ID -> ": ${strings.get("search.folder.inbox")}"
                else -> vault.folder(id)?.name?.let { ": $it" } ?: ""
            },
    )
}
