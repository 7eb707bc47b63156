/*
 * Turns a function that gives an item's content type into a lookup by index over a fixed item
 * list.
 */
package kr.co.rendabex.memost.android

private class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The list is indexed directly, so an index outside 0 until items.size throws.
        val item = items[index]
        return contentType(item)
    }
}
