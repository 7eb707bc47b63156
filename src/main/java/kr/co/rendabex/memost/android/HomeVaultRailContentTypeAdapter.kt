package kr.co.rendabex.memost.android

// Maps a lazy-list index to the content type of the item at that index.
class HomeVaultRailContentTypeAdapter<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Index must lie within items, or the lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
