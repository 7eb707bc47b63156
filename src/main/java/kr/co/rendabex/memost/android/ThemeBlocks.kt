package kr.co.rendabex.memost.android

// 테마 블록 4개(global/sidebar/note/folder).
data class ThemeBlocks(
    val global: String = "",
    val sidebar: String = "",
    val note: String = "",
    val folder: String = "",
)
