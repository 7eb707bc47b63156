package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DocMeta

// 인덱스의 항목에 key 함수를 적용.
private fun dayListKeyAt(key: (DocMeta) -> Any, items: List<DocMeta>): (Int) -> Any =
    { i -> key(items[i]) }
