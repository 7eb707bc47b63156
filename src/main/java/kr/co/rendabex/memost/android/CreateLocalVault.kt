package kr.co.rendabex.memost.android

import java.io.File
import uniffi.memost_ffi.MemostApp

/**
 * createVaultLocal 로 새 로컬 금고를 만들고, 같은 비밀번호를 이 핸들에 캐시한다.
 *   0) 폴더를 만들어 둔다.
 *   1) createVaultLocal.
 *   2) rememberPassword — 이 핸들의 이후 잠금 해제도 같은 비번.
 *   3) 새 공간의 owner 공개키 게시.
 */
suspend fun createLocalVault(path: String, handle: MemostApp, password: String) {
    File(path).mkdirs()
    handle.createVaultLocal(path, password)
    // This runs only after createVaultLocal returns, so if creation throws, nothing is cached or
    // published.
    handle.rememberPassword(password)
    // 새 공간의 owner 공개키 최초 게시.
    SecurityModel.publishOwnerKeyOfNewSpace(handle, password)
}
