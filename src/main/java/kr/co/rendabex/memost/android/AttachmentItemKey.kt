/*
 * Turns a per-record key function into an index-based key lookup over a fixed list.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.AttachmentRec

internal class AttachmentItemKey(
    private val key: (AttachmentRec) -> Any?,
    private val items: List<AttachmentRec>,
) : Function1<Int, Any?> {
    /**
     * An index outside items throws instead of returning a key.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
