package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 노트 삭제 분기 헬퍼: 첨부 검사는 [withContext] IO 에서 돌리고,
// orphan 이 있으면 [노트만 삭제|첨부까지 삭제|취소] 분기를 호출자에게 넘기며, 없으면 본문만 삭제한다.

/**
 * 문서 [docId] 삭제 시도. 첨부 검사에 실패하면 아무것도 하지 않는다.
 * 남는 첨부(orphan)가 있으면 [pendingDelete] 를 켜서 분기 다이얼로그 표시를 호출자에게 맡기고,
 * 없으면 본문만 삭제한 뒤 현재 화면이 그 문서일 때 [Nav.back] 한다.
 */
internal suspend fun confirmNoteDelete(vault: VaultModel, docId: String, nav: Nav, pendingDelete: MutableState<Boolean>) {
    val (checked, orphans) = withContext(Dispatchers.IO) {
        // 이 노트만 쓰는 첨부 검사.
        try {
            true to vault.app.docExclusiveAttachments(docId).map { it.name }
        } catch (e: Throwable) {
            // A failed check gives false, so the delete is skipped instead of treating the empty
            // list as no orphans.
            false to emptyList<String>()
        }
    }
    if (!checked) return
    if (orphans.isEmpty()) {
        // Orphan 없음 → 본문만 삭제.
        vault.deleteDocs(listOf(docId))
        // Pop only when the deleted note is on top; otherwise the current screen stays.
        if (nav.top == Route.Doc(docId)) nav.back()
    } else {
        // Orphan 있음 → 호출자에게 분기 다이얼로그 표시 요청.
        pendingDelete.value = true
    }
}
