package kr.co.rendabex.memost.android

import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp

/** Draait eerst de bootstrap en bijlage-migratie op de schrijfwachtrij en
 *  ververst daarna de open vault op de achtergrond. */
suspend fun finishUnlockRefresh(model: AppModel, app: MemostApp) {
    // Runs on the write queue before the vault refresh.
    withContext(CoreQueue.writes) { bootstrapAndMigrate(app) }
    // This is a no-op when no vault is loaded, and it starts only after the write-queue work has
    // returned.
    model._vault.value?.refreshInBackground()
}
