package kr.co.rendabex.memost.android

// Default content type for rail items: every item gets the null content type.
internal val HomeVaultRailNoContentType = { _: Any? -> null }
