package kr.co.rendabex.memost.android

import uniffi.memost_ffi.SpeechModelFfi

/** "name · size" of a speech model, with the recommended tag when [m] is [recommended]. */
internal fun speechModelLabel(recommended: String, s: Strings, m: SpeechModelFfi): String {
    val parts = mutableListOf(SpeechModelsStore.displayName(m.id),
        s.get("ai.stt_size").replace("{size}", SpeechModelsStore.sizeText(m.sizeMb)))
    if (m.id == recommended) parts.add(s.get("ai.stt_recommended"))
    return parts.joinToString(" · ")
}
