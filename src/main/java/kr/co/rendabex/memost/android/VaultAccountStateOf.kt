package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 보관함의 계정 상태. 조회가 브리지 예외를 던지면 치명이 아니라 "미설정"으로 degrade 한다. */
internal fun vaultAccountStateOf(app: MemostApp, id: String): VaultAccountState = VaultAccountState.fromWire(runCatching { app.vaultAccountState(id) }.getOrDefault("unset"))
