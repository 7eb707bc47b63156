package kr.co.rendabex.memost.android

/** Event target that ignores every event and returns null. */
internal object NullTarget : (String) -> Nothing? { override fun invoke(it: String): Nothing? = null }
