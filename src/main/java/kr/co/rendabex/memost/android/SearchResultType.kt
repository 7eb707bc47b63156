package kr.co.rendabex.memost.android

/** Which kinds of entry the search shows. */
enum class SearchResultType { Memo, Attachment, Both }
