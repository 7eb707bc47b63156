package kr.co.rendabex.memost.android

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Opens the vault at [path] from the lock screen: with [password], or through the device when it
 * is null. A failure is shown in the snackbar.
 */
fun AppModel.startVault(path: String, password: String?, persistDeviceUnlock: Boolean, enableSync: Boolean) {
    viewModelScope.launch {
        runCatching {
            if (password == null) unlockWithDevice(path) else unlock(path, password, persistDeviceUnlock)
            if (!enableSync) session?.stopSync()
        }.onFailure { notify(errorText(it)) }
    }
}
