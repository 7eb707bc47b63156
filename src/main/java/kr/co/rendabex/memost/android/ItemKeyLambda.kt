/*
 * Produces a list item key by passing a position and the item at that position to the supplied key
 * function.
 */
package kr.co.rendabex.memost.android

/**
 * Lambda for the items key.
 */
private class ItemKeyLambda(
    private val key: (Int, SearchItem) -> Any,
    private val items: List<SearchItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
