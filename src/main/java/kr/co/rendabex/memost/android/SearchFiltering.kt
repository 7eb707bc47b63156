package kr.co.rendabex.memost.android

import java.time.LocalDate
import java.time.ZoneId
import uniffi.memost_ffi.DocMeta
import uniffi.memost_ffi.FolderMeta

/**
 * 검색 필터링 — FTS5 쿼리 조합([ftsQuery]), 폴더 및 하위 폴더 범위([folderAndDescendants]),
 * 시스템 tz 기준 날짜 윈도([dateWindow]), 문서 목록 필터([filter]).
 *
 * 모두 Android 의존이 없는 순수 함수.
 */
object SearchFiltering {
    /**
     * 공백 기준 토크나이저: 각 토큰 안의 `"` 는 제거 — 사용자 입력이 FTS5 문법을 망가뜨리지 않도록.
     * 각 토큰은 prefix 매칭("tok"*).
     */
    fun ftsQuery(raw: String, field: SearchField): String {
        // Leading or trailing spaces give empty tokens, which are dropped; `ab "c` becomes `"ab"*
        // "c"*`.
        val toks = raw.split(Regex("\\s+"))
            .map { it.replace("\"", "") }
            .filter { it.isNotEmpty() }
            .map { "\"$it\"*" }
        // Blank or quote-only input yields an empty string.
        if (toks.isEmpty()) return ""
        val and = toks.joinToString(" ")
        return when (field) {
            // 제목·본문 전체 매칭.
            SearchField.TITLE_AND_BODY -> and
            // 제목만 — `title:(…)` 컬럼 한정.
            SearchField.TITLE_ONLY -> "title:($and)"
        }
    }

    /** 폴더 + 모든 하위 폴더의 id 집합 — parent→kids 맵을 따라 탐색. */
    fun folderAndDescendants(id: String, folders: List<FolderMeta>): Set<String> {
        val byParent = folders.groupBy { it.parentId ?: "" }
        // The start id is always in the result, even if no folder has it.
        val out = mutableSetOf(id)
        val queue = ArrayDeque(listOf(id))
        while (queue.isNotEmpty()) {
            val cur = queue.removeLast()
            // `out.add` returns false for ids already seen, so a parent cycle cannot loop forever.
            for (c in byParent[cur] ?: emptyList()) if (out.add(c.id)) queue.addLast(c.id)
        }
        return out
    }

    /** 날짜 윈도 [startMs, endMs] — 양끝 포함(`updatedAt in start..end`). [SearchDateRange.Any] 면 null. */
    fun dateWindow(range: SearchDateRange): Pair<Long, Long>? {
        val tz = ZoneId.systemDefault()
        fun startMs(d: LocalDate) = d.atStartOfDay(tz).toInstant().toEpochMilli()
        // 끝 = 다음 날 시작-1ms — 하루의 마지막 ms 까지 포함.
        fun endMs(d: LocalDate) = d.plusDays(1).atStartOfDay(tz).toInstant().toEpochMilli() - 1
        return when (range) {
            SearchDateRange.Any -> null
            is SearchDateRange.On -> startMs(range.day) to endMs(range.day)
            is SearchDateRange.Between -> {
                // 시작/끝 자동 정렬 — 거꾸로 골라도 빈 결과가 되지 않게.
                val f = if (range.from <= range.to) range.from else range.to
                val t = if (range.from <= range.to) range.to else range.from
                // Picking the 5th and then the 3rd covers the 3rd's first ms through the 5th's
                // last ms.
                startMs(f) to endMs(t)
            }
        }
    }

    /**
     * 폴더(하위 포함)·날짜 범위로 문서 목록을 거른다. 두 조건이 모두 없으면 목록을 그대로 반환.
     */
    fun filter(docs: List<DocMeta>, filters: SearchFilterState, folders: List<FolderMeta>): List<DocMeta> {
        val scope = filters.folderId?.let { folderAndDescendants(it, folders) }
        val win = dateWindow(filters.range)
        if (scope == null && win == null) return docs
        // With a folder scope set, documents without a folder are always excluded.
        return docs.filter { d ->
            (scope == null || (d.folderId != null && d.folderId in scope)) &&
                (win == null || (d.updatedAt >= win.first && d.updatedAt <= win.second))
        }
    }
}
