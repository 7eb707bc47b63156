/*
 * Wraps a per-document key function as a lookup by index over a fixed list.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DocMeta

internal class TagDocListKeyLookup(
    private val key: (DocMeta) -> Any,
    private val items: List<DocMeta>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
