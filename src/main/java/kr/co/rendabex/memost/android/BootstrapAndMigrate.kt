package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** Post-unlock bootstrap: build the index if needed, then migrate attachments
 *  to plaintext. Each step is best-effort. */
suspend fun bootstrapAndMigrate(app: MemostApp): Result<Unit> {
    // The result is discarded, so a failed index bootstrap never stops the attachment migration.
    runCatching { app.bootstrapIndexIfNeeded() }
    return runCatching { app.migrateAttachmentsToPlaintext() }
}
