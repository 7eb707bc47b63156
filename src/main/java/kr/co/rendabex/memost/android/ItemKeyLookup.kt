/*
 * Turns a function that gives an item's key into a lookup by index over a fixed item list.
 */
package kr.co.rendabex.memost.android

private class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside the list's bounds throws before key is called.
        val item = items[index]
        return key(item)
    }
}
