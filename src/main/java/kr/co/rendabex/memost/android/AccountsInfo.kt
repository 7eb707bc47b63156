/*
 * Decodes account-metadata JSON into AccountsInfo, whose accounts are then looked up by email.
 */
package kr.co.rendabex.memost.android

import org.json.JSONObject

/** 계정 목록 메타(JSON)를 디코딩한 것. */
data class AccountsInfo(
    val defaultEmail: String,
    val hostEmail: String,
    val disconnecting: String,   // 분리 중인 이메일(없으면 빈 문자열)
    val accounts: List<ProAccountInfo>,
) {
    /**
     * First exact match wins; no match gives null.
     */
    fun account(email: String): ProAccountInfo? = accounts.firstOrNull { it.email == email }

    companion object {
        val EMPTY = AccountsInfo("", "", "", emptyList())

        /** 파싱할 수 없는 JSON 이면 EMPTY 를 돌려준다. */
        fun decode(json: String): AccountsInfo {
            // Malformed JSON throws in the constructor; runCatching turns that into EMPTY.
            val o = runCatching { JSONObject(json) }.getOrNull() ?: return EMPTY
            val arr = o.optJSONArray("accounts")
            // No "accounts" array yields an empty list; non-object elements are skipped, so three
            // elements with one string give two accounts.
            val list = (0 until (arr?.length() ?: 0)).mapNotNull { i ->
                val a = arr?.optJSONObject(i) ?: return@mapNotNull null
                ProAccountInfo(
                    a.optString("email"),
                    a.optString("hardware_key"),
                    a.optBoolean("entitled", false),
                    a.optString("plan"),
                    a.optBoolean("backup", false),
                )
            }
            // Missing keys become empty strings via optString.
            return AccountsInfo(
                defaultEmail = o.optString("default"),
                hostEmail = o.optString("host"),
                disconnecting = o.optString("disconnecting"),
                accounts = list,
            )
        }
    }
}
