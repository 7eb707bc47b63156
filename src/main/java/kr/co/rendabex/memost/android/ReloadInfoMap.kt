package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostApp

/** 계정들의 조직 상태를 email→OrgInfo로 모은다. 조회·해석에 실패한 계정은 생략한다. */
suspend fun reloadInfoMap(emails: List<String>, app: MemostApp): Map<String, OrgInfo> =
    emails.mapNotNull { e ->
        runCatching { OrgInfo.decode(app.accountOrgStatus(e)) }.getOrNull()?.let { e to it }
    }.toMap()
