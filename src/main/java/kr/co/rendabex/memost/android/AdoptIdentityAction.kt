package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 주어진 이름과 이메일로 금고 신원을 채택합니다. 기기 표시 이름과 플랫폼 태그는 [AppModel]에서 가져옵니다. */
internal suspend fun adoptIdentityAction(app: MemostApp, name: String, email: String, model: AppModel) {
    // Failures are not caught here and propagate to the caller.
    app.vaultAdoptIdentity(name, email, model.deviceDisplayName, model.platformTag)
}
