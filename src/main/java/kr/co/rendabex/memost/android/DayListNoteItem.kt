/*
 * Draws the note at index i of the day list as a NoteRow.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import uniffi.memost_ffi.DocMeta

@Composable
private fun DayListNoteItem(
    items: List<DocMeta>,
    ctx: CalendarCtx,
    scope: LazyItemScope,
    i: Int,
) {
    // An out-of-range i throws.
    val meta = items[i]
    NoteRow(ctx, meta)
}
