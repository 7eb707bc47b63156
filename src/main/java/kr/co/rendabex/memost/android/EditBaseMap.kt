package kr.co.rendabex.memost.android

import java.util.TreeMap

import uniffi.memost_ffi.EditBaseFfi

/**
 * 원문 편집의 기준점(token) 관리 — 문서별 현재 화면 기준(rev 포함) + 이전 리비전 기준 보존 목록.
 */
class EditBaseMap {
    /**
     * The rev is nullable because insert() can set a base before any beginShowing() call.
     */
    private val current = HashMap<String, Pair<Long?, EditBaseFfi>>()
    private val earlier = HashMap<String, TreeMap<Long, EditBaseFfi>>()

    @Synchronized
    fun get(docId: String): EditBaseFfi? = current[docId]?.second

    // 현재 기준만 교체(rev 유지).
    @Synchronized
    fun insert(docId: String, base: EditBaseFfi) {
        val rev = current[docId]?.first
        current[docId] = rev to base
    }

    // 새 표시 기준 교체 — rev 가 다른 직전 기준은 보존 목록으로 옮긴다(최대 16개).
    @Synchronized
    fun beginShowing(docId: String, rev: Long, base: EditBaseFfi) {
        current.remove(docId)?.let { (prevRev, prev) ->
            if (prevRev != null && prevRev != rev) earlier.getOrPut(docId) { TreeMap() }[prevRev] = prev
        }
        current[docId] = rev to base
        // TreeMap orders entries by rev, so the lowest revs are evicted first.
        earlier[docId]?.let { while (it.size > 16) it.pollFirstEntry() }
    }

    // rev 가 현재 기준과 다를 때 쓸 보존 기준의 rev — 같은 rev 가 있으면 그것, 없으면 가장 오래된 것.
    // null 이면 현재 기준을 쓴다.
    private fun chain(docId: String, rev: Long?): Long? {
        val first = current[docId]?.first
        if (rev != null && first != null && rev != first) {
            val map = earlier[docId] ?: return null
            if (map.containsKey(rev)) return rev
            // An unknown rev falls back to the oldest retained base.
            if (map.isNotEmpty()) return map.firstKey()
        }
        return null
    }

    // 저장 시 사용할 baseToken.
    @Synchronized
    fun saveBase(docId: String, rev: Long?): String? {
        val chosen = chain(docId, rev) ?: return current[docId]?.second?.token
        return earlier[docId]?.get(chosen)?.token
    }

    // 저장 커밋 후 새 기준 반영 — 보존 기준을 쓴 경우엔 그 기준을 갈아끼운다.
    @Synchronized
    fun advance(docId: String, rev: Long?, base: EditBaseFfi) {
        val chosen = chain(docId, rev)
        if (chosen == null) {
            // When no earlier base is chosen, the current base is replaced and its rev is kept.
            insert(docId, base)
            return
        }
        // Only the earlier base is replaced; the current base stays as it is.
        earlier[docId]?.set(chosen, base)
    }
}
