package kr.co.rendabex.memost.android

/** Lock the space; a failure is captured in the returned result. */
suspend fun lockAll(session: VaultSession) = runCatching { session.app.lock() }
