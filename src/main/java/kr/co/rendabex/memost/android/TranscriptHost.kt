package kr.co.rendabex.memost.android

import org.json.JSONArray
import org.json.JSONException

/** Receives the transcript of a recording for a document. */
interface TranscriptHost {
    /** Starts a transcript session that declares [file]. */
    fun transcriptBegin(docId: String, session: String, file: Map<String, String>): Boolean

    /** Ends the transcript session. */
    fun transcriptEnd(docId: String, session: String)

    /** Adds one sentence; `speaker` is `(n, label)` when known. */
    fun transcriptSentence(
        docId: String, session: String, text: String, attachmentId: String,
        startMs: ULong, endMs: ULong,
        speaker: Pair<UInt, String>?,
    ): Boolean

    /** Applies speaker [changes] to sentences already added. */
    @Throws(JSONException::class)
    fun transcriptSpeakers(docId: String, session: String, attachmentId: String, changes: JSONArray): Boolean
}
