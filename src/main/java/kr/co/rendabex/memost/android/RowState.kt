/*
 * Defines three row states as a plain enum with no fields or behavior.
 */
package kr.co.rendabex.memost.android

internal enum class RowState { PRESENT, AVAILABLE, PENDING }
