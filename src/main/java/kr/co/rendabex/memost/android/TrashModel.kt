package kr.co.rendabex.memost.android

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import uniffi.memost_ffi.SyncDeletedListFfi
import uniffi.memost_ffi.TrashEntry
import uniffi.memost_ffi.TrashProgress

/**
 * 휴지통 + 동기화 삭제 관리.
 *
 * [WeakReference]로 볼트를 잡는다 — 볼트가 사라진 뒤 접근하면 "vault closed" 예외.
 */
internal class TrashModel(vault: VaultModel) {
    /**
     * Every method reads this first, so any call after the vault has been collected throws instead
     * of doing nothing.
     */
    internal val vault: VaultModel
        get() = vaultRef.get() ?: error("vault closed")

    /**
     * Weak, so this model never keeps the vault alive by itself.
     */
    private val vaultRef = WeakReference(vault)

    /** emptyTrashProgress 폴링값 — 청소 종료 시 null 리셋. */
    val progress = MutableStateFlow<TrashProgress?>(null)
    /** empty 종료 후 sync writer 대기 중인 항목 수. */
    val waiting = MutableStateFlow(0u)
    /** 동기화로 삭제된 문서 목록. */
    val syncDeleted = MutableStateFlow(SyncDeletedListFfi(0u, emptyList()))
    /** 휴지통 목록 갱신 트리거 — 변경 후 bump. */
    val listRevision = MutableStateFlow(0)

    /**
     * 동기화로 삭제된 문서 목록을 읽는다. 실패하거나 변화가 없으면 그대로 둔다.
     */
    fun refreshSyncDeleted() {
        vault.scope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching { vault.app.syncDeletedDocs(200u) }.getOrNull()
            }
            // A failed read gives null and keeps the previous list; an equal result is not
            // reassigned.
            if (result != null && result != syncDeleted.value) syncDeleted.value = result
        }
    }

    /**
     * 동기화 삭제 안내를 본 것으로 표시한 뒤 볼트를 백그라운드로 새로고침한다.
     */
    fun markSyncDeletedSeen() {
        vault.scope.launch {
            // A failure to mark is swallowed, and the refresh below still runs.
            withContext(Dispatchers.IO) { runCatching { vault.app.markSyncDeletedSeen() } }
            vault.refreshInBackground()
        }
    }

    fun restoreSyncDeleted(ids: List<String>) {
        vault.perform({ refreshSyncDeleted() }) { it.restoreSyncDeleted(ids) }
    }
    fun purgeSyncDeleted(ids: List<String>) {
        vault.perform({ refreshSyncDeleted() }) { it.purgeSyncDeleted(ids) }
    }

    internal fun bump() {
        // Each bump gives a new value, so the StateFlow emits even when the list contents look the
        // same.
        listRevision.value = listRevision.value + 1
    }

    fun restore(entry: TrashEntry) {
        vault.perform({ bump() }) {
            // 종류에 따라 폴더 / 폴더 파일 / 문서로 복원
            when (entry.kind) {
                "folder" -> it.restoreFolder(entry.id)
                "file" -> it.restoreFolderFile(entry.id)
                else -> it.restoreDocument(entry.id)
            }
        }
    }
    fun emptyTrash() {
        // 이미 비우는 중이면 재진입하지 않는다.
        if (progress.value != null) return
        // 0/0로 시작 — 첫 폴링 결과가 도착하면 갱신된다.
        progress.value = TrashProgress(0u, 0u)
        // vault scope에서 250ms 간격으로 진행률 폴링; 청소가 끝나면 cancel.
        val cancel = vault.scope.launch {
            // Emptying is already in progress while progress is non-null.
            while (isActive) {
                delay(250)
                val value = withContext(Dispatchers.IO) {
                    runCatching { vault.app.emptyTrashProgress() }.getOrNull()
                }
                // Drops failed polls and 0-total readings. The null check stops a poll that
                // finishes after the reset from bringing the bar back.
                if (value != null && value.total > 0u && progress.value != null) progress.value = value
            }
        }
        // Carries the count from the work block to the completion block.
        val waitingBox = AtomicLong(0L)  // 작업 결과 capture용
        vault.perform({
            // Stops polling before progress is cleared.
            cancel.cancel()
            progress.value = null
            // A count of 3L becomes 3u.
            waiting.value = waitingBox.get().toUInt()
            bump()
        }) {
            waitingBox.set(it.emptyTrashAndCountWaiting().toLong())
        }
    }
}
