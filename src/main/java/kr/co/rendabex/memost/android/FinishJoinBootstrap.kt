package kr.co.rendabex.memost.android

/**
 * 가입을 마친 세션의 인덱스 부트스트랩을 실행하고, 실패는 예외 대신 Result로 돌려준다.
 */
internal fun finishJoinBootstrap(session: VaultSession): Result<Unit> = runCatching {
    // Any exception thrown here becomes a failed Result instead of propagating.
    session.app.bootstrapIndexIfNeeded()
}
