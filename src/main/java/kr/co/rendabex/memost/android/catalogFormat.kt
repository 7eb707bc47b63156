package kr.co.rendabex.memost.android

/** Puts [count] into a table string's "{count}" placeholder. */
fun catalogFormat(template: String, count: Any): String = template.replace("{count}", count.toString())
