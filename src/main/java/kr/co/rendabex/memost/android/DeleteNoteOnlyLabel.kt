/*
 * Shows, in a row's scope, the text that strings returns for the note.delete_note_only key.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.DeleteNoteOnlyLabel(strings: Strings) {
    Text(strings.get("note.delete_note_only"))
}
