/*
 * Turns a per-record content-type function into an index-based one over a fixed list.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.AttachmentRec

internal class AttachmentItemContentType(
    private val contentType: (AttachmentRec) -> Any?,
    private val items: List<AttachmentRec>,
) : Function1<Int, Any?> {
    /**
     * Reads items[index], so the index must fall inside the list given at construction.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
