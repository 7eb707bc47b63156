package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DocMeta

// 인덱스의 항목에 contentType 함수를 적용.
private fun dayListContentTypeAt(contentType: (DocMeta) -> Any?, items: List<DocMeta>): (Int) -> Any? =
    { i -> contentType(items[i]) }
