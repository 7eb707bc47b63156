/*
 * Resolves text through Strings first. When Strings returns the key unchanged, it falls back to
 * local Korean or English tables.
 */
package kr.co.rendabex.memost.android

/** Fallback copy for keys that Strings does not resolve. */
object SpeechText {
    private val ko = mapOf(
        "ai.record_mic_denied_android" to "마이크 접근이 허용되지 않았습니다. 설정 ▸ 애플리케이션 ▸ memost ▸ 권한 ▸ 마이크에서 허용하세요.",
    )
    private val en = mapOf(
        "ai.record_mic_denied_android" to "Microphone access is not allowed. Allow it in Settings ▸ Apps ▸ memost ▸ Permissions ▸ Microphone.",
    )

    fun get(s: Strings, key: String): String {
        val localized = s.get(key)
        if (localized != key) return localized
        // Korean is chosen when common.cancel resolves to 취소; otherwise English is used. Keys in
        // neither table return the key itself.
        val table = if (s.get("common.cancel") == "취소") ko else en
        return table[key] ?: key
    }
}
