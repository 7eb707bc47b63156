/*
 * Three creation modes, and only Account carries data: an email and a name.
 */
package kr.co.rendabex.memost.android

sealed interface CreateMode {
    data object Simple : CreateMode
    data object Full : CreateMode
    data class Account(val email: String, val name: String) : CreateMode
}
