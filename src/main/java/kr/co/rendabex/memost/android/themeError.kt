package kr.co.rendabex.memost.android

/** Creates theme [name] from [blocks]; the failure, or null when it was made. */
internal fun themeError(store: ThemeStore, name: String, blocks: ThemeBlocks?): Throwable? =
    runCatching { store.create(name, blocks ?: ThemeBlocks()) }.exceptionOrNull()
