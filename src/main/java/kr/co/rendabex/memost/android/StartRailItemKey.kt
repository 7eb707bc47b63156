/*
 * Turns a per-item key lambda into an index-to-key function over items.
 */
package kr.co.rendabex.memost.android

internal class StartRailItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
