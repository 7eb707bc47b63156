/*
 * A key function that ignores its argument and always returns null.
 */
package kr.co.rendabex.memost.android

private val NullItemKey: (Any?) -> Any? = { null }
