package kr.co.rendabex.memost.android

import java.io.File
import uniffi.memost_ffi.MemostApp

/**
 * 계정 금고 생성의 MemostApp(ffi) 분기만 — 폴더 생성 + createVault + 공개키 게시.
 */
suspend fun createPhraseVault(path: String, handle: MemostApp, password: String) {
    File(path).mkdirs()
    // Unlike createLocalVault, this does not cache the password on the handle.
    handle.createVault(path, password)
    // 새 공간의 owner 공개키를 이 기기에서 최초 게시한다.
    SecurityModel.publishOwnerKeyOfNewSpace(handle, password)
}
