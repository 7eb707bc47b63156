/*
 * Home list rows: each key joins a kind prefix and an id, and block gives the index of the block
 * that holds the row.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DocMeta
import uniffi.memost_ffi.Favorite
import uniffi.memost_ffi.FolderMeta

internal sealed class HomeRow(val key: String, val block: Int) {
    class BlockHeader(val blockId: String, val section: FolderMeta?, block: Int) : HomeRow("block:$blockId", block)
    class FolderRow(val node: FolderNode, val hasChildren: Boolean, block: Int) : HomeRow("folder:${node.folder.id}", block)
    class NoteRow(val doc: DocMeta, val depth: Int, block: Int) : HomeRow("note:${doc.id}", block)
    /**
     * Keyed exactly like NoteRow, so one doc yields the same key as either row.
     */
    class ChildNoteRow(val doc: DocMeta, val depth: Int, block: Int) : HomeRow("note:${doc.id}", block)
    class FavRow(val fav: Favorite, block: Int) : HomeRow("fav:${fav.kind}:${fav.id}", block)
    /**
     * Block -1 places this row outside any block.
     */
    object Tags : HomeRow("tags", -1)
    object BottomSlot : HomeRow("bottom-slot", -1)
}
