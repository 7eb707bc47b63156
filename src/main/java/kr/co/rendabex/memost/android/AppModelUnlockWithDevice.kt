/*
 * Runs the core's device unlock for a vault path on the IO dispatcher.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

internal suspend fun MemostApp.unlockWithDevice(path: String): Unit =
    withContext(Dispatchers.IO) { unlockDevice(path) }
