package kr.co.rendabex.memost.android

import androidx.compose.ui.unit.TextUnit
import java.time.LocalDate
import java.util.Locale
import uniffi.memost_ffi.DocMeta

/**
 * Shared values and callbacks for the calendar views. [setMenu] takes the id that [menuFor] later
 * reports, and [title] reads its fallback from [s].
 */
class CalendarCtx(
    val s: Strings,
    val locale: Locale,
    val titleSize: TextUnit,
    val isDaily: (DocMeta) -> Boolean,
    /// The id whose `…` menu is open, if any.
    val menuFor: String?,
    val setMenu: (id: String?) -> Unit,
    /// Open a note.
    val open: (DocMeta) -> Unit,
    /// Open a note's folder.
    val openFolder: (DocMeta) -> Unit,
    val delete: (DocMeta) -> Unit,
    /// Show the given day.
    val showDay: (LocalDate) -> Unit,
) {
    /// A note's display name — its title, or the untitled label for an empty one.
    fun title(d: DocMeta): String = d.title.ifEmpty { s["editor.untitled"] }
}
