package kr.co.rendabex.memost.android

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import uniffi.memost_ffi.NotionPlan
import uniffi.memost_ffi.NotionProgress

/**
 * 볼트의 탐색 상태 — 접힘(folder id 집합) · 펼친 문서 · 최근 문서 순서 · 리스트 스크롤 상태.
 */
class HomeState(val vault: VaultModel) {

    /** 접힌 폴더 id 집합 — 설정에서 복원하고 변경 시 영속한다. */
    var collapsed: Set<String> by mutableStateOf(vault.settings.collapsedFolders.toSet())
        private set

    fun isCollapsed(id: String) = id in collapsed

    fun toggleCollapse(id: String) {
        collapsed = if (id in collapsed) collapsed - id else collapsed + id
        persistCollapsed()
    }

    /** 폴더를 펼치기만 한다 — 이미 펼쳐져 있으면 무동작. */
    fun expand(id: String) {
        // Already expanded: return without writing to settings.
        if (id !in collapsed) return
        collapsed = collapsed - id
        persistCollapsed()
    }

    /** 접힘 상태를 IO 디스패처에서 설정에 기록한다. */
    private fun persistCollapsed() {
        // Copy the set here, so the background write stores the value from this change and not a
        // later one.
        val ids = collapsed.toList()
        vault.scope.launch(Dispatchers.IO) { vault.settings.setStrList("collapsed_folders", ids) }
    }

    /** 펼친 문서 id — 설정에서 복원하고 변경 시 영속한다. */
    var expandedNotes: Set<String> by mutableStateOf(
        vault.settings.strList("sidebar_expanded_notes").toSet(),
    )
        private set

    fun toggleNoteExpanded(id: String) {
        expandedNotes = if (id in expandedNotes) expandedNotes - id else expandedNotes + id
        persistExpandedNotes()
    }

    /** 이미 펼쳐진 노트는 무동작(멱등). persist 는 변경 시에만. */
    fun expandNote(id: String) {
        if (id in expandedNotes) return
        expandedNotes = expandedNotes + id
        persistExpandedNotes()
    }

    /** 펼친 문서 상태를 IO 디스패처에서 설정에 기록한다. */
    private fun persistExpandedNotes() {
        val ids = expandedNotes.toList()
        vault.scope.launch(Dispatchers.IO) { vault.settings.setStrList("sidebar_expanded_notes", ids) }
    }

    val listState = LazyListState()
    val folderListStates = mutableMapOf<String, LazyListState>()

    /** 임포트 대상 폴더 id. */
    var importFolderId: String? = null

    /** 임포트 오류 메시지. */
    val importError = MutableStateFlow<String?>(null)
    /** 임포트 대기 중인 HTML 파일. */
    val pendingHtml = MutableStateFlow<File?>(null)
    /** 임포트 대기 중인 Notion ZIP 파일과 준비된 계획. */
    val pendingNotion = MutableStateFlow<Pair<File, NotionPlan>?>(null)
    /** Notion 임포트 진행 상황. */
    val notionProgress = MutableStateFlow<NotionProgress?>(null)

    /** 다른 볼트 복사 결과. */
    val copyResult = MutableStateFlow<HomeVaultCopyResult?>(null)

    /** 최근 연 문서 id — 최신순. */
    val recentDocIds: SnapshotStateList<String> = mutableStateListOf()

    private var tracking = false

    /** 내비게이션 최상단 문서를 최근 목록(최대 10개)에 반영한다 — 한 번만 시작. */
    fun track(nav: Nav) {
        // Later calls are ignored, so only one collector ever runs and a Nav passed later is not
        // tracked.
        if (tracking) return
        tracking = true
        vault.scope.launch {
            // Emits only when the top route changes. Non-document routes leave the list as it is.
            snapshotFlow { nav.path.lastOrNull() }.collect { top ->
                if (top is Route.Doc) {
                    // Remove, then insert at the front, so each id appears once, newest first. For
                    // example, [a, b, c] after opening b becomes [b, a, c].
                    recentDocIds.remove(top.id)
                    recentDocIds.add(0, top.id)
                    // Drops the oldest entries until at most 10 remain.
                    while (recentDocIds.size > 10) recentDocIds.removeAt(recentDocIds.lastIndex)
                }
            }
        }
    }

    /**
     * Shares the collapsed set with folder ids, so it must not equal a real folder id.
     */
    companion object {
        /** 즐겨찾기 섹션의 접힘 키. */
        const val FAVORITES_COLLAPSE_ID = "__favorites__"
    }
}
