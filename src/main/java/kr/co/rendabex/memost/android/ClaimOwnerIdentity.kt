package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 오너 신원을 엔진에 등록한다:
 *   `app.vaultClaimIdentityAsOwner(name, email, model.deviceDisplayName, platformTag)` — 이
 *   device 의 오너 identity 를 이름/이메일로 등록.
 */
suspend fun claimOwnerIdentity(
    app: MemostApp, name: String, email: String, model: AppModel,
) {
    // Nothing is caught here, so any failure goes to the caller.
    app.vaultClaimIdentityAsOwner(name, email, model.deviceDisplayName, model.platformTag)
}
