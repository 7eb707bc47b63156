package kr.co.rendabex.memost.android

/** 세션의 엔진을 잠근다. 실패는 [Result]로 돌려준다. */
internal suspend fun lockVaultSession(session: VaultSession): Result<Unit> = runCatching {
    // Lock failures reach the caller here, unlike lockAll, which ignores them.
    session.app.lock()
}
