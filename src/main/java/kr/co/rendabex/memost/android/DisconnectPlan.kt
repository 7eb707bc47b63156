package kr.co.rendabex.memost.android

/** An account's email together with its spaces. */
data class DisconnectPlan(
    val email: String,
    val spaces: List<Space>,
) {
    /**
     * Data class equality compares id, name and org together.
     */
    data class Space(
        val id: String,
        val name: String,
        val org: Boolean,
    )
}
