/*
 * Turns a two-argument key function into a per-index key over a fixed list.
 */
package kr.co.rendabex.memost.android

internal class HomeScreenItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any { return key(i, items[i]) }
}
