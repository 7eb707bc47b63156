package kr.co.rendabex.memost.android

import java.time.LocalDate
import uniffi.memost_ffi.DocMeta

/** Date → the notes of that day: a daily note by its assigned date, any other note by its creation day. */
internal fun calendarDayIndex(docs: List<DocMeta>, dailyFolderId: String?, vault: VaultModel): Map<LocalDate, List<DocMeta>> =
    docs.groupBy { d ->
        (if (isDaily(dailyFolderId, d)) vault.dailyAssignedDate(d) else null) ?: localDay(d.createdAt)
    }.mapValues { (_, list) -> list.sortedBy { it.createdAt } }
