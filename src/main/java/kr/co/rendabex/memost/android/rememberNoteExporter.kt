/*
 * Returns a click handler that opens the system save-file picker with a suggested name, then
 * exports the note to the chosen location on the vault's scope; a cancelled picker returns a null
 * uri and nothing is exported.
 */
package kr.co.rendabex.memost.android

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch

/** Asks where to save the note, then exports it there ([exportNoteToUri]). */
@Composable
internal fun rememberNoteExporter(vault: VaultModel, docId: String): () -> Unit {
    val context = LocalContext.current
    val strings = LocalStrings.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
        if (uri != null) vault.scope.launch { exportNoteToUri(context, vault, docId, uri, strings) }
    }
    // The name is built on each click: the note's title, or the untitled text when the meta is
    // missing or the title empty, plus ".mmp", so "Plan" gives "Plan.mmp".
    return { launcher.launch(vault.fetchDocMeta(docId)?.title.orEmpty().ifEmpty { strings.get("editor.untitled") } + ".mmp") }
}
