/*
 * Sidebar block id strings kept as compile-time constants, so code that names a block shares one
 * spelling.
 */
package kr.co.rendabex.memost.android

/** 사이드바 블록 id. */
object SidebarBlockIds {
    const val FAVORITES = "block-favorites"
    const val CALENDAR = "block-calendar"
    const val TODO = "block-todo"
    const val UNFILED = "block-unfiled"
    const val ATTACHMENTS = "block-attachments"
    const val TRASH = "block-trash"
    const val GRAPH = "block-graph"
}
