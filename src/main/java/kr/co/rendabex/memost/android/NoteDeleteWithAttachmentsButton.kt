/*
 * Draws an error-colored text button that deletes note docId together with its attachments through
 * vault.perform, then navigates back.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun NoteDeleteWithAttachmentsButton(
    vault: VaultModel,
    docId: String,
    nav: Nav,
    pendingDelete: MutableState<Boolean>,
    strings: Strings,
) {
    // Clearing pendingDelete first turns off the flag confirmNoteDelete set when orphan
    // attachments were found; nav.back() then runs without checking that the top route is this
    // note.
    TextButton(onClick = {
        pendingDelete.value = false
        vault.perform { it.deleteDocumentWithAttachments(docId) }
        nav.back()
    }) { Text(strings.get("note.delete_with_attachments"), color = MaterialTheme.colorScheme.error) }
}
