package kr.co.rendabex.memost.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Marks the switch target as the active vault in the registry and records
 * that it was opened. Failures are returned in the [Result] instead of thrown.
 */
internal suspend fun AppModel.unlockSwitchTargetWithDevice(target: String): Result<Unit> =
    withContext(Dispatchers.IO) {
        runCatching {
            // setActive runs before touchOpened, so if it throws, the vault is never marked as
            // opened.
            vaults.setActive(target)
            vaults.touchOpened(target)
        }
    }
