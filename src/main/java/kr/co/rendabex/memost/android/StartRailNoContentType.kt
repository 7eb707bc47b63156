package kr.co.rendabex.memost.android

/**
 * Returns null for any item, so every item has the same content type.
 */
internal val StartRailNoContentType: (Any?) -> Any? = { null }
