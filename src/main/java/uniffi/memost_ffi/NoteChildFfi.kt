/*
 * All three properties are var, so data-class equality and hashCode follow their current values.
 */
package uniffi.memost_ffi

/**
 * 笔记下的一个子条目：摘要 + 是否为数据库的标志。
 */
data class NoteChildFfi (
    var `parentId`: kotlin.String, 
    var `doc`: DocMeta, 
    var `isDatabase`: kotlin.Boolean
) {
    companion object
}
