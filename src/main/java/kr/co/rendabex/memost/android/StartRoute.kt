package kr.co.rendabex.memost.android

/** The Start screen's six destinations. */
enum class StartRoute { WELCOME, LOCAL, CREATE, OPEN, JOIN, RESTORE }
