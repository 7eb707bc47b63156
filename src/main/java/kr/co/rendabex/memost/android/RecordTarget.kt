package kr.co.rendabex.memost.android

import kotlinx.coroutines.coroutineScope

/** The note a take started from [docId] records into: [docId] itself, or a new note when it
 *  can't be edited; with the vault's transcript target. */
suspend fun VaultModel.recordTarget(docId: String): Pair<String, TranscriptTarget> {
    val editable = coroutineScope { CanEditCheck(app, docId)(this) }
    val id = if (editable) docId else newNote(null).id
    return id to TranscriptTarget(this) { editorHost }
}
