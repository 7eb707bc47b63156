package kr.co.rendabex.memost.android

import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** Writes the recording's metadata to [json] through a temp file and a rename.
 * Returns the error, or null on success. */
class WriteStartFile(private val dir: File, private val docId: String,
                     private val name: String, private val attachmentId: String,
                     private val json: File) {
    suspend operator fun invoke(scope: CoroutineScope): Throwable? =
        try {
            dir.mkdirs()
            val obj = JSONObject()
                .put("doc_id", docId)
                .put("name", name)
                .put("started_at", System.currentTimeMillis() / 1000)
            val tmp = File(dir, "$attachmentId.json.tmp")
            tmp.writeText(obj.toString())
            // Renaming a complete temp file keeps readers from seeing a partial json.
            if (!tmp.renameTo(json)) {
                throw IOException("cannot write " + json.path)
            }
            null
        } catch (t: Throwable) { t }
}
