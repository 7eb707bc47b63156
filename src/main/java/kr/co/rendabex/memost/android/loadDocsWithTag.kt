package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DocMeta

// Documents carrying tag t; empty on failure.
internal suspend fun loadDocsWithTag(model: VaultModel, t: String): List<DocMeta> = try {
    model.app.docsWithTag(t)
} catch (_: Throwable) {
    // An empty result means either no documents or a failed read.
    emptyList()
}
