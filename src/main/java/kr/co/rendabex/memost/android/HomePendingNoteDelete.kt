package kr.co.rendabex.memost.android

/** 노트 삭제 대기 — 삭제할 id, 첨부 수, 일괄 삭제 여부. */
data class HomePendingNoteDelete(val ids: List<String>, val attachmentCount: Int, val bulk: Boolean)
