package kr.co.rendabex.memost.android

/** Whether a long press without movement opens a menu on this row. */
internal fun hasMenu(row: HomeRow): Boolean = when (row) {
    is HomeRow.BlockHeader -> row.section != null || row.blockId == SidebarBlockIds.FAVORITES
    is HomeRow.FolderRow, is HomeRow.NoteRow, is HomeRow.ChildNoteRow, is HomeRow.FavRow -> true
    else -> false
}
