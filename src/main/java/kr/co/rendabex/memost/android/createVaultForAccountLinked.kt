package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostException

/**
 * 회원가입으로 새 볼트를 만들고 그 위에서 `claimIdentityAsOwner`로 신원을 클레임한 뒤, 새 볼트를 계정에 연결한다.
 * 이어 기기 비밀번호를 저장하고, (entitled 계정이면) WAN 동기화를 켜며, (backup이면) 계정 백업을 켜고 첫 업로드를 한다.
 * 생성·클레임·연결·비번 저장 실패는 예외, WAN·백업 켜기·첫 업로드는 best-effort.
 */
suspend fun AppModel.createVaultForAccountLinked(
    path: String,
    password: String,
    name: String,
    email: String,
    backup: Boolean,
    account: String?,
) {
    createVaultShowingPhrase(path, password)
    claimIdentityAsOwner(name, email)
    // 첫 백업 업로드·WAN 결정용으로 app과 이 가입 계정 자격 스냅샷을 확보한다.
    val app: MemostApp = session?.app ?: throw MemostException.Locked()
    accounts.bindCreatedVault(session?.vaultId, account)
    // A null account, or one missing from accounts.info, counts as not entitled, so WAN sync stays
    // off.
    val entitled = account != null && accounts.info.value.account(account)?.entitled == true
    // 세션 커밋은 비번 저장·백업 처리 이후에 한다.
    val vaultPaths = registeredVaultPaths()
    withContext(Dispatchers.IO) {
        // Not wrapped in runCatching, so a failure here propagates and commitCreatedSession is
        // never reached.
        app.rememberPassword(password)
        // entitled 계정이면 WAN 동기화를 켠다.
        if (entitled) runCatching { app.setSyncWanEnabled(true) }
        if (backup) {
            runCatching { app.accountSetBackupEnabled(email, true) }
            // Runs even if enabling backup failed; both failures are swallowed.
            runCatching { app.accountBackupPush(email, vaultPaths) }
        }
    }
    commitCreatedSession()
}
