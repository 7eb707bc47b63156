package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/**
 * 소유자 키 후보 지문 목록과 자기 소유자 키 지문을 묶어 읽는다.
 * 실패하면 기본값(빈 값)의 [OverrideFingerprints]로 흡수한다.
 */
internal suspend fun SecurityModel.loadOverrideFingerprints(app: MemostApp): OverrideFingerprints =
    withContext(Dispatchers.IO) {
        // Both reads share one runCatching: if either throws, both values fall back together,
        // never mixing real and default.
        runCatching {
            OverrideFingerprints(
                app.vaultOwnerKeyCandidates(),
                app.vaultOwnOwnerKeyFingerprint(),
            )
        }.getOrDefault(OverrideFingerprints())
    }
