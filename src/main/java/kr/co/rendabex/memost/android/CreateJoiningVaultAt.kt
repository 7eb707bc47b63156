package kr.co.rendabex.memost.android

import java.io.File
import uniffi.memost_ffi.MemostApp

/**
 * 결과 보관함 폴더를 만들어 두고 재참여 보관함을 생성한다:
 *   `File(p).mkdirs(); app.createJoiningVault(p, pw, phrase)`.
 */
suspend fun createJoiningVaultAt(
    path: String, app: MemostApp, pw: String, phrase: String,
) {
    // The result of mkdirs is ignored, so an existing folder is not an error.
    File(path).mkdirs()
    app.createJoiningVault(path, pw, phrase)
}
