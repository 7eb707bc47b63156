/*
 * Turns a JSON organization snapshot into an immutable value holding the caller's role, host
 * status, members and shared vaults, filling missing fields with defaults instead of throwing. The
 * string decoder returns null only when the text cannot be parsed as a JSON object, then hands off
 * to the object decoder. The phrase helper lowercases text and keeps only ASCII letter and digit
 * runs, so "Hello, World 2!" becomes "hello-world-2".
 */
package kr.co.rendabex.memost.android

import org.json.JSONObject

data class OrgInfo(
    val role: String,
    val hostPresent: Boolean,
    val hostName: String,
    val members: List<Member>,
    val shares: List<Share>,
    val updatedAt: Long,
) {
    data class Member(val email: String, val name: String, val status: String)
    data class Share(
        val vaultId: String,
        val name: String,
        val phrase: String,
        val icon: String,
        val color: String,
        val members: List<String>,
    )

    /**
     * Exact, case-sensitive match, so "Admin" or an empty role gives false.
     */
    val isAdmin: Boolean get() = role == "admin"

    companion object {
        /** JSON 문자열 → OrgInfo. 잘못된 입력은 null. */
        fun decode(json: String): OrgInfo? {
            // Only a parse failure yields null; valid JSON without the expected keys still
            // decodes, with empty strings, empty lists and updatedAt 0.
            val obj = runCatching { JSONObject(json) }.getOrNull() ?: return null
            return decode(obj)
        }

        fun decode(o: JSONObject): OrgInfo {
            // A missing host is swapped for an empty object, so hostPresent falls back to false
            // and hostName to an empty string without null checks.
            val host = o.optJSONObject("host") ?: JSONObject()
            val members = mutableListOf<Member>()
            o.optJSONArray("members")?.let { arr ->
                for (i in 0 until arr.length()) {
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the JSON array.
                    val m = arr.optJSONObject(i) ?: continue
                    members.add(
                        Member(
                            email = m.optString("email"),
                            name = m.optString("name"),
                            status = m.optString("status"),
                        ),
                    )
                }
            }
            val shares = mutableListOf<Share>()
            o.optJSONArray("shares")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val s = arr.optJSONObject(i) ?: continue
                    val names = mutableListOf<String>()
                    // Non-string entries are converted by optString rather than dropped, so names
                    // keeps the array's length.
                    s.optJSONArray("members")?.let { ma ->
                        for (j in 0 until ma.length()) names.add(ma.optString(j))
                    }
                    shares.add(
                        Share(
                            vaultId = s.optString("vault_id"),
                            name = s.optString("name"),
                            phrase = s.optString("phrase"),
                            icon = s.optString("icon"),
                            color = s.optString("color"),
                            members = names,
                        ),
                    )
                }
            }
            return OrgInfo(
                role = o.optString("role"),
                hostPresent = host.optBoolean("present", false),
                hostName = host.optString("name"),
                members = members,
                shares = shares,
                updatedAt = o.optLong("updated_at", 0L),
            )
        }

        /**
         * lowercase 후 [^a-z0-9]+ 기준으로 나누고, 빈 조각을 뺀 뒤 '-'로 잇는다.
         */
        fun normalizedPhrase(raw: String): String =
            raw.lowercase()
                .split(Regex("[^a-z0-9]+"))
                .filter { it.isNotEmpty() }
                .joinToString("-")
    }
}
