/*
 * Adapts a per-document content-type function into a lookup by index over a fixed list.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DocMeta

internal class TagDocListContentTypeLookup(
    private val contentType: (DocMeta) -> Any?,
    private val items: List<DocMeta>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
