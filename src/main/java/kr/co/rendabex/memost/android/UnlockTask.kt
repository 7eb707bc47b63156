/*
 * Unlocks the vault at `path` with the password, passing the `remember` flag to the app.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

class UnlockTask(
    private val handle: MemostApp,
    private val path: String,
    private val password: String,
    private val remember: Boolean,
) {
    /**
     * Failures from `unlock` are not captured here and propagate to the caller.
     */
    suspend fun run() = handle.unlock(path, password, remember)
}
