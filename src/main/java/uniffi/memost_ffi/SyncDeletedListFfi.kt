/*
 * Pairs a UInt total with a list of deleted-document records; nothing here ties total to
 * items.size.
 */
package uniffi.memost_ffi

data class SyncDeletedListFfi (
    var `total`: kotlin.UInt,
    var `items`: List<SyncDeletedDocFfi>
) {
    companion object
}
