package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DocMeta
import uniffi.memost_ffi.OrphanAttachment

/** 삭제 대상 노트의 삭제 가능 여부 + 단독 소유 첨부를 조회. 실패 시 (true, 빈 목록). */
internal suspend fun loadDeleteInfo(vault: VaultModel, meta: DocMeta): Pair<Boolean, List<OrphanAttachment>> {
    val app = vault.app
    val canDelete = runCatching { app.docAccess(meta.id).canDelete }.getOrDefault(true)
    val attachments = runCatching { app.docExclusiveAttachments(meta.id) }.getOrDefault(emptyList())
    return canDelete to attachments
}
