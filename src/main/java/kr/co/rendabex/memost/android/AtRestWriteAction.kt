package kr.co.rendabex.memost.android

import android.util.Log
import uniffi.memost_ffi.MemostApp

/**
 * Run one at-rest write action, then perform the post-mutation follow-up regardless of success or throw:
 * refresh the vault model and recompute the at-rest notice against the new state. A failure of the action
 * is logged and not rethrown.
 */
internal suspend fun atRestWriteAction(vm: VaultModel, session: VaultSession, work: (MemostApp) -> Unit) {
    try {
        vm.write(work)
    } catch (e: Throwable) {
        // Catching here keeps the follow-up running and keeps the exception from escaping the caller.
        Log.e("memost", "at-rest action failed: $e")
    } finally {
        // Both follow-ups also run after a failed write, and only the log line records that
        // failure.
        vm.refreshInBackground()
        session.refreshAtRestNoticeInBackground()
    }
}
