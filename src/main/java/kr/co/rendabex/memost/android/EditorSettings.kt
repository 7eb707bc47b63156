package kr.co.rendabex.memost.android

/** Editor typing behaviour kept in the settings' `editor` object. */
data class EditorSettings(
    val autoAsciiSequence: Boolean,
    val autoPair: Boolean,
    val highlightReplaceMatch: Boolean,
)
