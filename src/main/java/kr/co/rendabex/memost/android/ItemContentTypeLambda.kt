package kr.co.rendabex.memost.android

/**
 * Lambda for the contentType key; every item has no content type.
 */
private class ItemContentTypeLambda(
    private val items: List<SearchItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reading the item still throws for an out-of-range index.
        items[index]
        // Null puts every row in one shared content type.
        return null
    }
}
