package kr.co.rendabex.memost.android

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/** Builders for the ProseMirror JSON of a transcript in a note: the vaultFile
 *  node and the sentence paragraph with its time-span link chip. */
object TranscriptNodes {
    const val RELABEL_KEY = "memost.speakers"

    /** The vaultFile node that declares a file by attachment id and name. */
    fun fileNode(attachmentId: String, name: String): JSONObject =
        JSONObject()
            .put("type", "vaultFile")
            .put("attrs", JSONObject().put("id", attachmentId).put("name", name))

    /** A paragraph of the speaker label linked to [speakerHref] (when there is
     *  one), the trimmed text (when not blank) and a time-span chip linked to
     *  [audioHref]. `speaker` is `(n, label)`. */
    fun sentenceNode(
        text: String, attachmentId: String, startMs: ULong, endMs: ULong,
        speaker: Pair<UInt, String>? = null,
    ): JSONObject {
        val trimmed = text.trim()
        val content = JSONArray()
        val label = speaker?.second?.trim().orEmpty()
        // A blank label drops both the speaker link and its trailing space, so the paragraph
        // starts with the text.
        if (speaker != null && label.isNotEmpty()) {
            content.put(
                JSONObject().put("type", "text").put("text", label)
                    .put(
                        "marks", JSONArray().put(
                            link(speakerHref(attachmentId, speaker.first)),
                        ),
                    ),
            )
            // Spaces are separate unmarked nodes, so link marks stay on the label and the chip
            // alone.
            content.put(JSONObject().put("type", "text").put("text", " "))
        }
        if (trimmed.isNotEmpty()) {
            content.put(JSONObject().put("type", "text").put("text", trimmed))
            content.put(JSONObject().put("type", "text").put("text", " "))
        }
        // The chip is always added, so blank text with no speaker still yields a paragraph with
        // one linked node.
        content.put(
            JSONObject()
                .put("type", "text")
                .put("text", formatSpan(startMs, endMs))
                .put("marks", JSONArray().put(link(audioHref(attachmentId, startMs, endMs)))),
        )
        return JSONObject().put("type", "paragraph").put("content", content)
    }

    private fun link(href: String): JSONObject =
        JSONObject().put("type", "link").put("attrs", JSONObject().put("href", href))

    /** `memost-audio://<id>/speaker/<n>`. */
    fun speakerHref(id: String, n: UInt): String = "memost-audio://$id/speaker/$n"

    /** `"00:00–00:07"`; an hour appears only when earned. */
    fun formatSpan(startMs: ULong, endMs: ULong): String =
        "${clock(startMs)}–${clock(endMs)}"

    /** `memost-audio://<id>?t=<start>-<end>`, in seconds. */
    fun audioHref(id: String, startMs: ULong, endMs: ULong): String =
        "memost-audio://$id?t=${seconds(startMs)}-${seconds(endMs)}"

    /** Seconds at two decimals, rounded half up. */
    private fun seconds(ms: ULong): String {
        // Locale-independent, unlike a %.2f format.
        val value = BigDecimal(ms.toString()).movePointLeft(3).setScale(2, RoundingMode.HALF_UP)
        // toPlainString never uses an exponent and keeps both decimals: 1500 ms gives "1.50".
        return value.toPlainString()
    }

    private fun clock(ms: ULong): String {
        // Milliseconds are truncated: 7999 ms shows as 00:07.
        val s = (ms / 1000uL).toLong()
        val h = s / 3600
        val m = (s % 3600) / 60
        val ss = s % 60
        val mm = two(m)
        val sss = two(ss)
        // Hours are not padded: 3725000 ms gives "1:02:05", 65000 ms gives "01:05".
        return if (h > 0L) "$h:$mm:$sss" else "$mm:$sss"
    }

    private fun two(n: Long): String = if (n < 10L) "0$n" else n.toString()

    /** `mm:ss`, widened to `h:mm:ss` from an hour up; negative input counts as
     *  zero. */
    fun formatElapsed(seconds: Long): String {
        val s = maxOf(0L, seconds)
        val h = s / 3_600
        val m = (s % 3_600) / 60
        val sec = s % 60
        // Locale.US keeps ASCII digits whatever the device locale.
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
        else String.format(Locale.US, "%02d:%02d", m, sec)
    }
}
