/*
 * Closed set of user changes: a default grant level, a per-folder grant level, or a role.
 */
package kr.co.rendabex.memost.android

sealed interface UserChange {
    data class DefaultGrant(val level: String) : UserChange

    data class Grant(val folder: String, val level: String) : UserChange

    data class Role(val role: String) : UserChange
}
