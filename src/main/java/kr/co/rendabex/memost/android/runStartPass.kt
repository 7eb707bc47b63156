package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MigrationNeedFfi
import uniffi.memost_ffi.VaultPathFfi

/**
 * Runs the security start pass over [paths]. Any failure comes back as a
 * failed [Result] instead of being thrown.
 */
suspend fun runStartPass(
    app: MemostApp,
    paths: List<VaultPathFfi>,
): Result<List<MigrationNeedFfi>> =
    runCatching { app.securityMigrateOnStart(paths) }
