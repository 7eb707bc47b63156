package kr.co.rendabex.memost.android

/**
 * Verplaatst een plaatselijke Space-map via [SpaceTrash] naar de prullenbak
 * in plaats van haar te wissen, en geeft het resultaat van die verplaatsing
 * terug.
 */
suspend fun deleteVaultFolder(model: AppModel, path: String): String? =
    SpaceTrash.move(model.configDir, path)
