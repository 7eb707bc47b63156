/*
 * Defines a closed set of three answers: DELETE, KEEP, or CANCEL_ALL.
 */
package kr.co.rendabex.memost.android

enum class UnsharedAnswer { DELETE, KEEP, CANCEL_ALL }
