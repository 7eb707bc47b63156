/*
 * Gives the content type of the item at an index, using contentType.
 */
package kr.co.rendabex.memost.android

internal class TrashContentTypeAtIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
