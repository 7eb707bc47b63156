package kr.co.rendabex.memost.android

/** The note waiting for the calendar's delete confirmation. */
data class CalendarPendingDelete(val id: String)
