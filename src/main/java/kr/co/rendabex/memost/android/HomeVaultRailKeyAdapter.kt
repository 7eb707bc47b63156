package kr.co.rendabex.memost.android

// Maps a lazy-list index to the key of the item at that index.
class HomeVaultRailKeyAdapter<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * Keys must be unique across items; lazy lists reject duplicate keys.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
