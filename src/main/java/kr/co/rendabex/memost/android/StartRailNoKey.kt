package kr.co.rendabex.memost.android

/**
 * Returns null for any item, so no item gets a distinct key.
 */
internal val StartRailNoKey: (Any?) -> Any? = { null }
