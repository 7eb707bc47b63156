package kr.co.rendabex.memost.android

/**
 * The account state a vault reports, parsed from its wire form.
 */
sealed interface VaultAccountState {
    data object Unset : VaultAccountState
    data object None : VaultAccountState
    data class Linked(val email: String) : VaultAccountState

    /**
     * The email the picker should pre-select: [defaultEmail] when unset,
     * "" when there is no account, and the linked email otherwise.
     */
    fun pickerSelection(defaultEmail: String): String = when (this) {
        Unset -> defaultEmail
        None -> ""
        is Linked -> email
    }

    companion object {
        /**
         * Matching is exact and case-sensitive; any unrecognised wire form falls back to Unset.
         */
        fun fromWire(wire: String): VaultAccountState = when {
            wire == "none" -> None
            wire.startsWith("linked:") -> Linked(wire.removePrefix("linked:"))
            else -> Unset
        }
    }
}
