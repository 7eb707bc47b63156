package kr.co.rendabex.memost.android

import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostException

/**
 * 편집 저장 파이프라인.
 *
 * 호출자는 [submit]만 한다 — 이 호출은 블로킹하지 않는다.
 * 단일 워커 스레드가 [bases]에서 베이스를 읽어 ffi로 저장하고, 성공하면
 * 베이스를 즉시 전진시킨다. `merged`가 true면 [onState]로 [SaveState.Merged]를 알린다.
 *
 * 같은 슬롯(docId, rev)에 대한 새 [submit]은 대기 중 작업을 덮어써(coalesce)
 * 최신 것만 보낸다.
 *
 * 실패 의미별 처리:
 * - Locked → 해당 작업을 버리고 더 시도하지 않는다.
 * - 영구 거부(`org.*` 등급, [isRefusal]) → 재시도 없이 바로 해당 문서 실패 상태.
 * - 그 외 오류 → 1s→2s→4s 간격으로 3회 재시도. 소진하면 해당 문서 실패 상태.
 *
 * [SaveState.Failing]은 문서마다 한 번만 알리고, 실패한 문서가 모두 다시
 * 성공하면 [SaveState.Ok]를 알린다.
 */
class SavePipe(
    private val app: MemostApp,
    /** 저장 베이스 맵. */
    val bases: EditBaseMap,
    private val onState: (SaveState) -> Unit,
    private val onSaved: (SaveJob) -> Unit = {},
) {
    private val lock = Object()
    private val writing = ReentrantLock()
    private val pending = ArrayList<SaveJob>()
    private val failures = HashMap<String, Int>()
    private val retryAt = HashMap<String, Long>()
    /** 최초 시도와 3회 재시도를 모두 실패해 방치된 작업 — [pending]에는 남겨두지만
     * 워커가 건너뛴다(무한 재시도 방지). 같은 문서에 새 [submit]이 오면 해제되어
     * 다시 시도한다. */
    private val parked = HashSet<String>()
    private val failedDocs = HashSet<String>()
    private var shutdown = false

    // As a daemon, the worker does not keep the process alive.
    private val worker = Thread({ run() }, "memost-save").apply {
        isDaemon = true
        start()
    }

    fun submit(job: SaveJob) {
        synchronized(lock) {
            val idx = pending.indexOfFirst { it.docId == job.docId && it.rev == job.rev }
            if (idx >= 0) pending[idx] = job else pending.add(job)
            // A fresh edit un-parks the document so the worker tries again.
            parked.remove(job.docId)
            lock.notifyAll()
        }
    }

    /** 저장 플러시: 대기 중인 작업을 재시도 대기와 상관없이 한 번씩 즉시 시도한다
     * (작업마다 실패 시 한 번 더 쓴다). 돌아올 때까지 성공/실패 콜백이 모두 끝나 있다.
     * 실패한 작업은 큐 앞쪽에 복원한 뒤 false를 돌려준다. */
    fun flush(): Boolean = writing.withLock {
        val snapshot = ArrayList<SaveJob>()
        while (true) {
            val next = synchronized(lock) {
                if (pending.isEmpty()) null else pending.removeAt(0)
            } ?: break
            try {
                writeWithOneRetry(next)
                succeeded(next.docId)
            } catch (_: MemostException.Locked) {
                // 잠김: 이 작업은 버리고 다음 작업으로 넘어간다.
            } catch (e: Exception) {
                if (isRefusal(e)) refuse(next) else snapshot.add(next)
                continue
            }
        }
        if (snapshot.isEmpty()) return@withLock true
        synchronized(lock) {
            // Inserting at index 0 in reverse order puts the failed jobs back at the front in
            // their original order.
            for (job in snapshot.asReversed()) {
                // A newer submit for the same slot has already replaced this job, so the stale one
                // is dropped.
                if (pending.none { it.docId == job.docId && it.rev == job.rev }) {
                    pending.add(0, job)
                }
            }
            lock.notifyAll()
        }
        false
    }

    fun close() {
        synchronized(lock) {
            shutdown = true
            lock.notifyAll()
        }
    }

    private fun run() {
        while (true) {
            // 시도할 수 있는 작업이 생길 때까지(또는 가장 이른 재시도 시각까지) 기다린다.
            synchronized(lock) {
                while (true) {
                    // Shutdown is checked only here, so a write already in progress finishes
                    // first.
                    if (shutdown) return
                    val now = System.currentTimeMillis()
                    if (pending.any { isDue(it.docId, now) }) break
                    val nextRetry = pending.mapNotNull { retryAt[it.docId] }.minOrNull()
                    if (nextRetry == null) lock.wait() else {
                        // An overdue retry gives zero or less, and wait(0) would block until
                        // notified, so wait at least 1 ms.
                        val waitMs = (nextRetry - now).coerceAtLeast(1)
                        lock.wait(waitMs)
                    }
                }
            }
            // flush()와 겹치지 않도록 writing을 잡은 뒤 작업을 꺼낸다.
            writing.withLock {
                val pick: Pair<Int, SaveJob>? = synchronized(lock) {
                    // Re-check after taking writing, because flush may have drained the queue in
                    // the meantime.
                    val idx = pending.indexOfFirst { isDue(it.docId, System.currentTimeMillis()) }
                    if (idx < 0) null else idx to pending.removeAt(idx)
                }
                if (pick != null) processOne(pick.first, pick.second)
            }
        }
    }

    private fun isDue(docId: String, now: Long): Boolean =
        docId !in parked && (retryAt[docId]?.let { it <= now } ?: true)

    private fun processOne(pickIdx: Int, job: SaveJob) {
        try {
            write(job)
            succeeded(job.docId)
        } catch (_: MemostException.Locked) {
            // 잠김: 더 시도하지 않고 이 작업을 버린다.
        } catch (e: Exception) {
            if (isRefusal(e)) {
                // 영구 거부: 재시도해도 결과가 같으므로 바로 실패 상태로 둔다.
                refuse(job)
            } else {
                retryLater(job, pickIdx, e)
            }
        }
    }

    private fun retryLater(job: SaveJob, pickIdx: Int, e: Exception) {
        // 같은 슬롯의 새 작업이 없으면 원래 자리에 되돌려 놓는다.
        val justFailed = synchronized(lock) {
            if (pending.none { it.docId == job.docId && it.rev == job.rev }) {
                // The queue may have shrunk while writing, so the index is clamped to its size.
                pending.add(pickIdx.coerceAtMost(pending.size), job)
            }
            val n = (failures[job.docId] ?: 0) + 1
            failures[job.docId] = n
            if (n > RETRY_DELAYS.size) {
                // 재시도 소진: 큐에는 남겨두되 워커는 건너뛴다. 이 문서가 다시
                // 성공하기 전에는 [SaveState.Ok]로 돌아가지 않는다.
                retryAt.remove(job.docId)
                // The branch yields failedDocs.add, which is true only on first entry, so Failing
                // is reported once per document.
                parked.add(job.docId)
                failedDocs.add(job.docId)
            } else {
                // The nth consecutive failure waits RETRY_DELAYS[n-1]: 1s, 2s, then 4s. A fourth
                // failure parks the document.
                retryAt[job.docId] = System.currentTimeMillis() + RETRY_DELAYS[n - 1]
                false
            }
        }
        // Called outside lock so the callback cannot block submit or the worker.
        if (justFailed) onState(SaveState.Failing(e.message ?: ""))
    }

    /** 영구 거부: 이 문서의 재시도 기록을 모두 지우고 [failedDocs]에 올린다.
     * 다른 대기 작업은 계속 처리한다. */
    private fun refuse(job: SaveJob) {
        val justFailed = synchronized(lock) {
            failures.remove(job.docId)
            retryAt.remove(job.docId)
            parked.remove(job.docId)
            // True only when newly added, so repeated refusals report Failing once.
            failedDocs.add(job.docId)
        }
        if (justFailed) onState(SaveState.Failing(SERVER_ERROR))
    }

    /** 작업 하나가 성공함 — 실패 기록을 지우고, 실패 중이던 문서가 모두
     * 해소되었으면 [SaveState.Ok]를 알린다. */
    private fun succeeded(docId: String) {
        val allClear = synchronized(lock) {
            failures.remove(docId)
            retryAt.remove(docId)
            parked.remove(docId)
            // Ok fires only when this document was failing and it was the last failing one.
            failedDocs.remove(docId) && failedDocs.isEmpty()
        }
        if (allClear) onState(SaveState.Ok)
    }

    /** 메시지가 `org.`로 시작하는 [MemostException.Other]는 재시도해도 결과가
     * 같은 영구 거부다. */
    private fun isRefusal(e: Exception): Boolean =
        e is MemostException.Other && e.msg.startsWith("org.")

    /** Locked와 영구 거부([isRefusal])는 그대로 위로 전파하고, 그 외 예외는
     * 한 번 더 같은 쓰기를 시도한다. 두 번 다 실패하면 두 번째 예외를 올린다. */
    private fun writeWithOneRetry(job: SaveJob) {
        try {
            write(job)
        } catch (e: MemostException.Locked) {
            throw e
        } catch (e: Exception) {
            if (isRefusal(e)) throw e
            // The retry runs immediately with no delay and does not count toward failures.
            write(job)
        }
    }

    /** 단일 쓰기: 베이스를 읽고, ffi를 부르고, 베이스를 전진시킨다. */
    private fun write(job: SaveJob) {
        val base = bases.saveBase(job.docId, job.rev)
        val result = app.saveDocumentEdit(job.docId, job.folderId, job.title, job.content, base)
        // The base only moves after ffi succeeds, so every retry reads the same unadvanced base.
        bases.advance(job.docId, job.rev, result.base)
        onSaved(job)
        if (result.merged) onState(SaveState.Merged(result.conflicts))
    }

    private companion object {
        /** 실패 횟수별 재시도 대기 시간(ms). */
        val RETRY_DELAYS = longArrayOf(1_000, 2_000, 4_000)

        /** 영구 거부 시 [SaveState.Failing]에 넣는 고정 메시지 키. */
        const val SERVER_ERROR = "org.no_permission"
    }
}
