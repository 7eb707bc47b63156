/*
 * Adapts a per-item content-type lambda into an index-based lookup over a fixed list.
 */
package kr.co.rendabex.memost.android

internal class StartRailItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
