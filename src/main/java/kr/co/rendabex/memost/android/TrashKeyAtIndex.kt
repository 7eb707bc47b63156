/*
 * Gives the key for the item at an index, using key.
 */
package kr.co.rendabex.memost.android

internal class TrashKeyAtIndex(
    private val key: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
