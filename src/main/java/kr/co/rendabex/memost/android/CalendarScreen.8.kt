package kr.co.rendabex.memost.android

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import java.time.LocalDate
import uniffi.memost_ffi.DocMeta

// Adds a header and the notes of each date to the lazy agenda.
private fun LazyListScope.agendaDays(
    dates: List<LocalDate>, byDate: Map<LocalDate, List<DocMeta>>,
    ctx: CalendarCtx, today: LocalDate,
) {
    dates.forEach { d ->
        item(key = "h-$d") {
            Text(d.toString(), fontWeight = if (d == today) FontWeight.Bold else null)
        }
        // A date with no notes still keeps its header.
        val day = byDate[d].orEmpty()
        // Keys join date and id so a note shown under several dates stays unique; lazy lists
        // reject duplicate keys.
        items(day, key = { "$d-${it.id}" }) { m -> NoteRow(ctx, m) }
    }
}
