package kr.co.rendabex.memost.android

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt

import org.json.JSONArray
import org.json.JSONObject

/**
 * 문서 속성 팔레트 로직 — 저장된 메타 JSON 값을 다루는 순수 함수만
 * 둔다(표시용 문자열·저장 패치·패널 행 구성).
 */
object DocProps {

    // 표시·자동계산 속성 키 순서.
    val propKeys = listOf(
        "type", "description", "locked", "icon", "width", "title_align", "align",
        "bg_color", "note_bg_color", "text_color", "background_image", "cover_image", "cover_spacing",
        "author", "created", "modified", "accessed", "size", "char_count", "word_count",
        "color_tags", "word_tags",
    )

    // 자동으로 계산되는 항목.
    val autoKeys = setOf("created", "modified", "accessed", "size", "char_count", "word_count")

    // 기본으로 표시되는 속성.
    val defaultVisibleOn = setOf("icon", "color_tags", "word_tags", "cover_image", "background_image")

    enum class Panel { Info, Appearance }

    // 시각 속성 행 — 기본은 앞 패널(정보)에, 이 행들만 「모양」 패널로.
    val appearanceKeys = setOf("icon", "width", "title_align", "align", "bg_color", "note_bg_color", "text_color", "background_image", "cover_image", "cover_spacing")

    // locked — 잠금.
    const val LOCKED_KEY = "locked"

    const val COVER_HEIGHT_DEFAULT = 180
    const val COVER_HEIGHT_MIN = 60
    const val COVER_HEIGHT_MAX = 1000

    /**
     * Only a JSON boolean true locks the document; a string "true" or the number 1 does not.
     */
    fun isLocked(stored: JSONObject): Boolean = stored.opt(LOCKED_KEY) == true

    fun isCustomKey(key: String) = key.startsWith("custom:")

    // 속성 표시 순서 — 빌트인이 먼저(propKeys 순), 이어서 사용자 추가 custom 행(저장된
    // 상대순).
    fun order(stored: JSONObject): List<String> {
        val arr = stored.optJSONArray("order")
        val saved = if (arr == null) emptyList()
        else (0 until arr.length()).mapNotNull { arr.optString(it, null) }
        // Built-ins always come first in propKeys order, and saved non-custom entries are dropped.
        // Saved custom keys keep their relative order.
        return propKeys + saved.filter { isCustomKey(it) }
    }

    // 패널에 실제로 그려지는 행 순서 = order() 중 해당 패널 소속만 — 저장 순서 그대로.
    fun rows(panel: Panel, stored: JSONObject): List<String> =
        order(stored).filter { (it in appearanceKeys) == (panel == Panel.Appearance) }

    fun isVisible(key: String, stored: JSONObject): Boolean {
        val v = stored.optJSONObject("visible")?.opt(key)
        // Only a stored Boolean overrides the default; any other type falls back to
        // defaultVisibleOn.
        if (v is Boolean) return v
        return key in defaultVisibleOn
    }

    fun settingVisible(stored: JSONObject, key: String, on: Boolean): JSONObject {
        // The copy goes through toString so the stored object is left unchanged. This returns the
        // whole new "visible" object, not a patch map.
        val v = JSONObject(stored.optJSONObject("visible")?.toString() ?: "{}")
        v.put(key, on)
        return v
    }

    // custom 엔트리 {title, value} — 저장된 값을 돌려준다(없으면 빈 쌍).
    fun customEntry(stored: JSONObject, key: String): Pair<String, String> {
        val e = stored.optJSONObject("custom")?.optJSONObject(key)
            ?: return "" to ""
        return e.optString("title", "") to e.optString("value", "")
    }

    private fun customCopy(stored: JSONObject): JSONObject =
        JSONObject(stored.optJSONObject("custom")?.toString() ?: "{}")

    // 속성 1줄 추가 — 새 커밋 패치 맵(custom/order/visible 통째 교체). 기본 라벨「새 속성」.
    fun addCustomPropPatch(stored: JSONObject): Map<String, Any> {
        // The "custom:" prefix is what makes order() keep this key after saving.
        val k = "custom:" + UUID.randomUUID().toString().lowercase()
        val custom = customCopy(stored).put(k, JSONObject().put("title", "새 속성").put("value", ""))
        // order() already includes every built-in key, so the saved array holds built-ins as well
        // as custom keys.
        val orderArr = JSONArray(order(stored) + k)
        val visible = settingVisible(stored, k, true)
        return mapOf("custom" to custom, "order" to orderArr, "visible" to visible)
    }

    // 사용자 커스텀 속성의 제목·값 수정 — 생략된 항목은 저장된 값을 유지한다.
    fun updatingCustom(stored: JSONObject, key: String, title: String? = null, value: String? = null): Map<String, Any> {
        val (t, v) = customEntry(stored, key)
        val custom = customCopy(stored).put(
            key,
            JSONObject().put("title", title ?: t).put("value", value ?: v),
        )
        return mapOf("custom" to custom)
    }

    // 속성 1줄 제거 — custom/visible 에서 떼고 순서 목록에서도 뺀다.
    fun removeCustomPropPatch(stored: JSONObject, key: String): Map<String, Any> {
        val custom = customCopy(stored).apply { remove(key) }
        val visible = JSONObject(stored.optJSONObject("visible")?.toString() ?: "{}").apply { remove(key) }
        val arr = JSONArray(order(stored).filter { it != key })
        return mapOf("custom" to custom, "visible" to visible, "order" to arr)
    }

    /**
     * Non-finite input returns the default before roundToInt, which throws on NaN. For example,
     * 42.6 rounds to 43, which is then raised to 50.
     */
    fun clampZoom(v: Double): Int = if (v.isInfinite() || v.isNaN()) 100 else v.roundToInt().coerceIn(50, 300)
    fun clampCoverSpacing(v: Double): Int =
        if (v.isInfinite() || v.isNaN()) 0 else v.roundToInt().coerceIn(0, 30)

    fun clampCoverHeight(v: Double): Int =
        if (v.isInfinite() || v.isNaN()) COVER_HEIGHT_DEFAULT
        else v.roundToInt().coerceIn(COVER_HEIGHT_MIN, COVER_HEIGHT_MAX)

    // ── 통계(로컬 계산, 오프라인) ──
    // TipTap 본문(JSON)에서 텍스트를 재귀 수집 — 자기 text 뒤에 자손 텍스트를 공백으로 잇는다.
    fun tiptapText(node: Any?): String {
        val obj = node as? JSONObject ?: return ""
        val sb = StringBuilder(obj.optString("text", ""))
        obj.optJSONArray("content")?.let { arr ->
            for (i in 0 until arr.length()) {
                val t = tiptapText(arr.opt(i))
                if (t.isEmpty()) continue
                // A space is added only between non-empty pieces and never after an existing
                // trailing space. For example, "a" followed by a child "b" gives "a b".
                if (sb.isNotEmpty() && !sb.endsWith(" ")) sb.append(' ')
                sb.append(t)
            }
        }
        return sb.toString()
    }

    /**
     * This counts code points, so a surrogate-pair character counts as 1, not 2.
     */
    fun countChars(text: String): Int = text.codePointCount(0, text.length)

    fun countWords(text: String): Int {
        val t = text.trim()
        // Trimming first keeps split from producing an empty leading element. For example, "  a  b
        // " counts as 2.
        return if (t.isEmpty()) 0 else t.split(Regex("\\s+")).size
    }

    // 저장 공간 사용량 — 텍스트의 UTF-8 바이트 수.
    fun contentByteSize(text: String): Int = text.toByteArray(Charsets.UTF_8).size

    // ISO 문자열을 시스템 시간대의 로캘 형식으로. 해석할 수 없으면 빈 문자열.
    fun formatDate(iso: String, locale: Locale = Locale.getDefault()): String {
        if (iso.isEmpty()) return ""
        // Text without an offset, or any other parse failure, yields an empty string.
        val z = runCatching { OffsetDateTime.parse(iso).atZoneSameInstant(ZoneId.systemDefault()) }.getOrNull()
            ?: return ""
        return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(locale).format(z)
    }

    /**
     * 표시용 문자열 맵 — key → 값(시간/크기/개수). contentJson 이 없거나 해석할 수 없으면
     * 본문 텍스트는 빈 것으로 본다.
     */
    fun computedStrings(stored: JSONObject, contentJson: String?): Map<String, String> {
        // Missing or malformed JSON gives "0 B" and counts of 0.
        val text = contentJson?.runCatching { JSONObject(this) }?.getOrNull()?.let { tiptapText(it) } ?: ""
        return mapOf(
            "created" to formatDate(stored.optString("created", "")),
            "modified" to formatDate(stored.optString("modified", "")),
            "accessed" to formatDate(stored.optString("accessed", "")),
            "size" to "${contentByteSize(text)} B",
            "char_count" to countChars(text).toString(),
            "word_count" to countWords(text).toString(),
        )
    }

    // 문서 배경색 팔레트 — index 0 은 기본(없음), 나머지는 저장되는 hex(#RRGGBB).
    // 라벨은 번역 리소스용 키로 제공한다.
    val docColors: List<Pair<String, String>> = listOf(
        "editor.color.none" to "",
        "editor.color.black" to "#1f2328",
        "editor.color.dark_gray" to "#444444",
        "editor.color.gray" to "#888888",
        "editor.color.white" to "#ffffff",
        "editor.color.red" to "#e5484d",
        "editor.color.orange" to "#f76808",
        "editor.color.yellow" to "#f1c40f",
        "editor.color.green" to "#30a46c",
        "editor.color.teal" to "#0ca678",
        "editor.color.blue" to "#3b82f6",
        "editor.color.indigo" to "#364fc7",
        "editor.color.purple" to "#8b5cf6",
        "editor.color.pink" to "#e64980",
        "editor.color.brown" to "#846358",
    )

    // hex("#RRGGBB") → 불투명 ARGB long. 형식이 어긋나면 null.
    fun argb(hex: String): Long? {
        if (!hex.startsWith("#") || hex.length != 7) return null
        val rgb = hex.substring(1).toLongOrNull(16) ?: return null
        // For example, "#3b82f6" becomes 0xFF3B82F6.
        return 0xFF000000L or rgb
    }
}
