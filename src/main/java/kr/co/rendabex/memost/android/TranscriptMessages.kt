/*
 * Each transcript event becomes one JSONObject tagged with a "type" string plus the document and
 * session ids, which let a receiver route it; sentence and speaker messages also carry the
 * attachment id. The builders keep no state, so they can be called in any order.
 */
package kr.co.rendabex.memost.android

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** The JSON messages for the transcript events: begin, sentence, speaker
 *  changes and end. A transcript begins at the caret. */
object TranscriptMessages {
    /**
     * The file map becomes a nested object with one string property per entry; an empty map gives
     * an empty object.
     */
    fun begin(docId: String, session: String, file: Map<String, String>): JSONObject =
        JSONObject()
            .put("type", "transcriptBegin")
            .put("docId", docId)
            .put("session", session)
            .put("at", "caret")
            .put("file", JSONObject(file))

    /** `speaker` is `(n, label)` and is sent only when present. */
    fun sentence(
        docId: String, session: String, text: String, attachmentId: String,
        startMs: ULong, endMs: ULong,
        speaker: Pair<UInt, String>?,
    ): JSONObject =
        JSONObject()
            .put("type", "transcriptSentence")
            .put("docId", docId)
            .put("session", session)
            .put("text", text)
            .put("attachmentId", attachmentId)
            .put("startMs", startMs.toLong())
            .put("endMs", endMs.toLong())
            .apply {
                // With no speaker, the "speaker" key is left out rather than set to null.
                if (speaker != null)
                    // JSONObject has no unsigned put, so n is widened to Long; for example, 2u is
                    // written as 2.
                    put("speaker", JSONObject().put("n", speaker.first.toLong()).put("label", speaker.second))
            }

    /**
     * The changes array is stored as given, not copied.
     */
    @Throws(JSONException::class)
    fun speakers(docId: String, session: String, attachmentId: String, changes: JSONArray): JSONObject =
        JSONObject()
            .put("type", "transcriptSpeakers")
            .put("docId", docId)
            .put("session", session)
            .put("attachmentId", attachmentId)
            .put("changes", changes)

    /**
     * Only the type and ids are sent; ending needs no attachment.
     */
    fun end(docId: String, session: String): JSONObject =
        JSONObject()
            .put("type", "transcriptEnd")
            .put("docId", docId)
            .put("session", session)
}
