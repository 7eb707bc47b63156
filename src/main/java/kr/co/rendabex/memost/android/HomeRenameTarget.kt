/*
 * All four target kinds share one id field, so only the subclass tells which kind is meant.
 */
package kr.co.rendabex.memost.android

/** 이름을 바꿀 대상. */
sealed class HomeRenameTarget(val id: String) {
    class Note(id: String) : HomeRenameTarget(id)
    class Folder(id: String) : HomeRenameTarget(id)
    class Section(id: String) : HomeRenameTarget(id)
    class File(id: String) : HomeRenameTarget(id)
}
