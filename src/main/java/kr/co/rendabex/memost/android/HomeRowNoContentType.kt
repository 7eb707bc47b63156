package kr.co.rendabex.memost.android

import kotlin.jvm.internal.Lambda

// 홈 목록 항목의 contentType — 항목을 읽기만 하고 항상 null.
internal class HomeRowNoContentType(val items: List<Any>) : Lambda<Any?>(1), (Int) -> Any?
{
    /**
     * Indexing still throws for an out-of-range index, though the result is discarded.
     */
    override fun invoke(index: Int): Any?
    {
        items[index]
        return null
    }
}
