package kr.co.rendabex.memost.android

/** Pro 상태 JSON 문자열을 돌려준다(실패 시 "{}"). */
internal suspend fun AppModel.fetchProStatusRaw(): String =
    runCatching { app.proStatus() }.getOrDefault("{}")
