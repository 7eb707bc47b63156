package kr.co.rendabex.memost.android

/** The tile menu's restore entry opens the restore flow. */
internal fun restoreFromRailAction(model: AppModel): () -> Unit = { model.setStartRoute(StartRoute.RESTORE) }
