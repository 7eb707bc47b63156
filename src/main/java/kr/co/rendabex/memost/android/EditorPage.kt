package kr.co.rendabex.memost.android

/** Which page an [EditorHost] loads: the note editor, the graph, the dashboard or one database. */
sealed class EditorPage {
    data object Note : EditorPage()
    data object Graph : EditorPage()
    data object Dashboard : EditorPage()
    data class Database(val id: String) : EditorPage()
}
