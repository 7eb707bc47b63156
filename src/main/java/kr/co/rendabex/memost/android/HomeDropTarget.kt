/*
 * Where a home drag can land: into a row's folder, before or after an item within a group and
 * container, or into a gap between blocks.
 */
package kr.co.rendabex.memost.android

sealed class HomeDropTarget {
    data class Into(val rowKey: String, val folderId: String?) : HomeDropTarget()
    data class Insert(
        val rowKey: String,
        val group: Group,
        val container: String?,
        val itemId: String,
        val after: Boolean,
        val y: Float,
    ) : HomeDropTarget()
    data class BlockGap(val gap: Int, val y: Float) : HomeDropTarget()
    enum class Group { CHILD, NOTE, FAVORITE }
}
