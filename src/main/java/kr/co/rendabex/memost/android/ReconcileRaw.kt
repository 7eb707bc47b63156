package kr.co.rendabex.memost.android

import org.json.JSONObject
import uniffi.memost_ffi.MemostApp

/** 계정의 조직 정보 원문(JSON). 실패하면 null. */
suspend fun reconcileRaw(app: MemostApp, email: String): JSONObject? =
    try { JSONObject(app.accountOrgRefresh(email)) } catch (_: Throwable) { null }
