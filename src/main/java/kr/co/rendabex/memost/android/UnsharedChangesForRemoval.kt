package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 제거 전 확인에 쓰는 미공유 변경 수 — 잠겨 있거나 조회가 실패하면 null. */
internal fun unsharedChangesForRemoval(app: MemostApp): UInt? = runCatching { if (app.isUnlocked()) app.vaultUnsharedChanges() else null }.getOrNull()
