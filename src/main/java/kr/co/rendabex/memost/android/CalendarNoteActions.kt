/*
 * Calendar page actions that map user gestures to navigation, page state and vault calls. A chosen
 * day becomes the anchor in daily mode, and new daily notes use that anchor only in daily mode,
 * otherwise today. Creation and deletion run in the caller's scope, and deletion first loads link
 * info on the IO dispatcher.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.DocMeta

/**
 * A null folderId on the note never matches, even when the argument is also null.
 */
internal fun isDaily(folderId: String?, m: DocMeta): Boolean =
    m.folderId != null && m.folderId == folderId

internal fun openNote(nav: Nav, meta: DocMeta) {
    nav.show(Route.Doc(meta.id))
}

internal fun showDay(state: CalendarPageState, date: LocalDate) {
    state.anchor = date
    state.mode = CalendarMode.DAILY
}

internal fun addDailyNote(
    state: CalendarPageState,
    scope: CoroutineScope,
    nav: Nav,
    model: VaultModel,
) {
    val date = if (state.mode == CalendarMode.DAILY) state.anchor else LocalDate.now()
    scope.launch {
        // On failure the error text goes to the toast and getOrNull yields null, so no navigation
        // happens.
        runCatching { model.createDailyNote(date) }
            .onFailure { model.model.toast.value = model.model.errorText(it) }
            .getOrNull()?.let { nav.show(Route.Doc(it.id)) }
    }
}

internal fun beginDelete(
    scope: CoroutineScope,
    model: VaultModel,
    pendingDelete: MutableState<CalendarPendingDelete?>,
    meta: DocMeta,
) {
    scope.launch {
        val (allowed, linked) = withContext(Dispatchers.IO) {
            loadDeleteInfo(model, meta)
        }
        if (!allowed) return@launch
        // Notes without links are deleted at once; otherwise ask for confirmation first.
        if (linked.isEmpty()) {
            model.deleteDocs(listOf(meta.id))
        } else {
            pendingDelete.value = CalendarPendingDelete(meta.id)
        }
    }
}
