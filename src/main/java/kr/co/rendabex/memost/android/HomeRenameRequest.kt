/*
 * Pairs a rename target with the initial text for the rename.
 */
package kr.co.rendabex.memost.android

data class HomeRenameRequest(val target: HomeRenameTarget, val initial: String)
