package kr.co.rendabex.memost.android

/**
 * 복원된 볼트를 활성으로 지정하고 열린 시각을 갱신한다. 실패는 [Result]로 돌려준다.
 */
internal suspend fun AppModel.openRestored(vaultId: String): Result<Unit> = runCatching {
    // If this throws, touchOpened is skipped and the failure is returned.
    vaults.setActive(vaultId)
    vaults.touchOpened(vaultId)
}
