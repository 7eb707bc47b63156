/*
 * Calendar view modes, each carrying a key string such as "calendar.monthly".
 */
package kr.co.rendabex.memost.android

enum class CalendarMode(val key: String) { MONTHLY("calendar.monthly"), WEEKLY("calendar.weekly"), DAILY("calendar.daily"), LIST("calendar.list") }
