/*
 * Reports whether vault id is an org vault; a throwing bridge call counts as false.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

internal suspend fun isOrgVault(app: MemostApp, id: String): Boolean =
    runCatching { app.isOrgVault(id) }.getOrDefault(false)
