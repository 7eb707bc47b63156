package kr.co.rendabex.memost.android

/** Returns the negated flag. */
suspend fun negateFlag(flag: Boolean): Boolean = !flag
