package kr.co.rendabex.memost.android

/** 어떤 항목이든 null을 돌려준다. */
internal object TrashNoContentType : (Any?) -> Nothing? {
    /**
     * Return type Nothing? lets this fill any content-type function slot.
     */
    override fun invoke(item: Any?): Nothing? = null
}
