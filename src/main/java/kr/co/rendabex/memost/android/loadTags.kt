package kr.co.rendabex.memost.android

import uniffi.memost_ffi.TagRec

// Tags for the current filter and sort; an empty query means no filter.
// A failed read shows nothing rather than stale rows.
internal suspend fun loadTags(
    model: VaultModel,
    q: String,
    state: TagsPageState,
): List<TagRec> = try {
    model.app.listTags(q.ifEmpty { null }, state.sort, null)
} catch (_: Throwable) {
    // Callers cannot tell a failed read from no matching tags.
    emptyList()
}
