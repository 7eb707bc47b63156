/*
 * A function that returns null for any item, so it reports no content type.
 */
package kr.co.rendabex.memost.android

/**
 * It ignores its argument, so every item gets the same null result.
 */
internal object AttachmentItemNoContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
