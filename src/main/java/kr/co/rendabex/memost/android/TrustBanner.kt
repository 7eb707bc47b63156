package kr.co.rendabex.memost.android

/**
 * 볼트 trust 안내 배너 종류.
 */
enum class TrustBanner {
    /**
     * Adding a constant requires a branch in messageKey's exhaustive when. It also needs a state
     * string in from() to ever be produced.
     */
    NONE,
    OWNER_CONFLICT,
    PARTICIPANT_CONFLICT,
    OWNER_SECRET_MISSING,
    DEVICE_KEY_LOST;

    /** 로컬라이즈 문자열 키 — NONE이면 배너 없음. */
    val messageKey: String?
        get() = when (this) {
            NONE -> null
            OWNER_CONFLICT -> "security.banner_conflict_owner"
            PARTICIPANT_CONFLICT -> "security.banner_conflict_participant"
            OWNER_SECRET_MISSING -> "security.banner_owner_secret_missing"
            DEVICE_KEY_LOST -> "security.banner_device_key_lost"
        }

    /**
     * State matching is exact and case-sensitive, so "Conflict" gives NONE.
     */
    companion object {
        /**
         * [isOwnerCopy]는 conflict 분기(소유자/참여자 안내)에만 쓰인다. 알 수 없는 state는 NONE.
         */
        fun from(state: String, isOwnerCopy: Boolean): TrustBanner = when (state) {
            "conflict" -> if (isOwnerCopy) OWNER_CONFLICT else PARTICIPANT_CONFLICT
            "owner_secret_missing" -> OWNER_SECRET_MISSING
            "device_key_lost" -> DEVICE_KEY_LOST
            else -> NONE
        }
    }
}
