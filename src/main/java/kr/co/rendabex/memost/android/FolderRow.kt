/*
 * Flat folder entry that holds an id, a display name and a nesting depth.
 */
package kr.co.rendabex.memost.android

internal data class FolderRow(val id: String, val name: String, val depth: Int)
