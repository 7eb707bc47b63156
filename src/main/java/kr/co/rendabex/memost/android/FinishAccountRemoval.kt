package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/** Finish a removal: if the account is the host, release it and clear
 * the host designation, stop backing up onto the account, then remove
 * it. Only the result of the final removal is reported; the earlier
 * steps are best-effort. The `hostEmail` read happens up front, before
 * any mutation. */
internal suspend fun finishAccountRemoval(app: MemostApp, email: String): Result<Unit> =
    withContext(Dispatchers.IO) {
        // Decided once, before any step runs, so later steps cannot change which branch is taken.
        val wasHost = AccountsInfo.decode(app.accountsJson()).hostEmail == email
        if (wasHost) {
            runCatching { app.accountReleaseHost(email) }
            // Each step is wrapped on its own, so one failing does not skip the rest.
            runCatching { app.setHostAccount("") }
        }
        runCatching { app.accountSetBackupEnabled(email, false) }
        // As the last expression, this result becomes the function's result.
        runCatching { app.accountRemove(email) }
    }
