package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 퇴출 의심(purged) 판정: 잠금 해제되어 있고 조직 강제 목록이 비어 있지 않은 앱 수. */
suspend fun reconcilePurged(apps: List<MemostApp>): Int =
    apps.count { app ->
        try { app.isUnlocked() && app.orgEnforce().isNotEmpty() } catch (_: Throwable) { false }
    }
