package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.AttachmentTextProgress

/** Attachment-text indexing progress, or null when the call fails. */
internal suspend fun loadAttachmentTextProgress(vault: VaultModel): AttachmentTextProgress? =
    withContext(Dispatchers.IO) {
        // Any failure thrown by the call becomes null instead of propagating.
        runCatching { vault.app.attachmentTextProgress() }.getOrNull()
    }
