package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 동기화 앱 행 모델. */
internal data class SyncRow(
    val id: String,
    val name: String,
    val app: MemostApp,
    val owned: Boolean,
    val lan: Boolean,
    val wan: Boolean,
    val role: String,
)
