package kr.co.rendabex.memost.android

// Default content type for the tag document list rows: none.
internal object TagDocListDefaultContentType : (Any?) -> Any? {
    /**
     * Returning null puts every row under one shared content type, so any row's composition can be
     * reused for another.
     */
    override fun invoke(item: Any?): Any? = null
}
