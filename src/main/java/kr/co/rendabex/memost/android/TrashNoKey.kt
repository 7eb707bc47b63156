package kr.co.rendabex.memost.android

/** 어떤 항목이든 null을 돌려준다. */
internal object TrashNoKey : (Any?) -> Nothing? {
    /**
     * Return type Nothing? lets this fill any (Any?) -> Any? key slot.
     */
    override fun invoke(item: Any?): Nothing? = null
}
