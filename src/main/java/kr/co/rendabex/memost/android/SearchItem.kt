package kr.co.rendabex.memost.android

import uniffi.memost_ffi.AttachmentHit
import uniffi.memost_ffi.DocMeta

/**
 * 검색 결과의 혼합 아이템 — 노트(`DocMeta`) + 첨부(`AttachmentHit`).
 *
 * [key] 는 목록의 안정 키 — 종류별 접두사("n:"/"a:")로 두 종류 간 id 충돌을 피한다.
 */
sealed class SearchItem {
    abstract val key: String

    data class Note(val doc: DocMeta) : SearchItem() {
        /**
         * A note and an attachment that share the id "x" get the keys "n:x" and "a:x".
         */
        override val key: String get() = "n:${doc.id}"
    }

    data class Attachment(val hit: AttachmentHit) : SearchItem() {
        override val key: String get() = "a:${hit.id}"
    }
}
