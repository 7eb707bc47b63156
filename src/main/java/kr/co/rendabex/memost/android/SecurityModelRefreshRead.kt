/*
 * Reads a vault's security state on the IO dispatcher, returning null instead of throwing when the
 * read fails.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/** 볼트 보안 상태를 읽는다. 실패는 null로 흡수한다. */
internal suspend fun SecurityModel.readSecurityOrNull(
    app: MemostApp,
    path: String,
): Pair<SpaceSecurity, String>? = withContext(Dispatchers.IO) {
    // Any exception from readSecurity becomes null here.
    runCatching { readSecurity(app, path) }.getOrNull()
}
