/*
 * Reads the given document's properties, looked up by its id, on the Default dispatcher while the
 * caller suspends.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import uniffi.memost_ffi.DocMeta

internal suspend fun VaultModel.createDailyNoteProps(doc: DocMeta): JSONObject =
    withContext(Dispatchers.Default) { docProperties(doc.id) }
