package kr.co.rendabex.memost.android

/** 공유 스페이스에서 내 접근이 끊긴 사유. */
sealed interface SpaceRemovalReason {
    val account: String

    /** [OrgRemoved] 외에는 적용 전에 확인을 묻는다. */
    val asks: Boolean get() = this !is OrgRemoved

    data class Disconnect(override val account: String) : SpaceRemovalReason
    /**
     * This is the only reason with asks false. Any new subtype asks by default.
     */
    data class OrgRemoved(override val account: String) : SpaceRemovalReason
    data class OrgShareRevoked(override val account: String) : SpaceRemovalReason
}
