package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uniffi.memost_ffi.FoundVaultFfi

/** Unlocks the vault at [path] with the device, without a password. */
private fun unlockWithDevice(
    path: String,
    model: AppModel,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // A second tap while an attempt is running, or an empty path, does nothing, so only one unlock
    // coroutine runs per screen.
    if (!readBusy(busy) && path.isNotEmpty()) {
        setErrorText(error, null)
        setBusy(busy, true)
        model.viewModelScope.launch {
            runCatching { model.unlockWithDevice(path) }
                .onFailure {
                    setErrorText(error, model.errorText(it))
                    // Busy is cleared only on failure; after a successful unlock it stays set, so
                    // the controls stay disabled.
                    setBusy(busy, false)
                }
        }
    }
}

/** Unlocks the vault at [path] with the entered password; on failure shows the error and clears [busy]. */
private fun unlock(
    path: String,
    model: AppModel,
    busy: MutableState<Boolean>,
    password: MutableState<String>,
    error: MutableState<String?>,
    remember: MutableState<Boolean>,
) {
    // Both path and password must be non-empty; otherwise the call returns without touching the
    // error or busy state.
    if (!readBusy(busy) && readPassword(password).isNotEmpty() && path.isNotEmpty()) {
        // The previous error is cleared before busy is set, so a new attempt never shows a stale
        // message.
        setErrorText(error, null)
        setBusy(busy, true)
        // The password is captured before launching, so edits made while the unlock runs do not
        // change what is sent.
        val pw = readPassword(password)
        model.viewModelScope.launch {
            // The remember flag is read when the coroutine starts, not when the button was
            // pressed.
            runCatching { model.unlock(path, pw, readRemember(remember)) }
                .onFailure {
                    setErrorText(error, model.errorText(it))
                    // Clearing busy here re-enables the next attempt; the error text stays until
                    // the next call clears it.
                    setBusy(busy, false)
                }
        }
    }
}

/** State setters used by LocalStartFlow. */
private fun setFoundVaults(
    s: MutableState<List<FoundVaultFfi>>,
    v: List<FoundVaultFfi>,
) {
    s.value = v
}

private fun setSelectedVault(
    s: MutableState<FoundVaultFfi>,
    v: FoundVaultFfi,
) {
    s.value = v
}

private fun setLocalName(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setLocalPath(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setLocalTags(
    s: MutableState<Set<String>>,
    v: Set<String>,
) {
    s.value = v
}

/** State mutators for the Create dialog. */
private fun setCreateTitle(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateDescription(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreatePassword(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateConfirm(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateHint(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateSalt(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateNote(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateFolder(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateTag(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateOwner(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

/** State read/write helpers used by OpenVaultFlow. */
private fun readPasswordView(s: State<String>): String = s.value

private fun setPassword(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setErrorText(
    s: MutableState<String?>,
    v: String?,
) {
    s.value = v
}

private fun setSelectedPath(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun readPassword(s: MutableState<String>): String = s.value

private fun readRemember(s: MutableState<Boolean>): Boolean = s.value

private fun setRemember(
    s: MutableState<Boolean>,
    v: Boolean,
) {
    s.value = v
}

private fun readBusy(s: MutableState<Boolean>): Boolean = s.value

private fun setBusy(
    s: MutableState<Boolean>,
    v: Boolean,
) {
    s.value = v
}

private fun readDeviceFlag(s: MutableState<Boolean>): Boolean = s.value

private fun setDeviceFlag(
    s: MutableState<Boolean>,
    v: Boolean,
) {
    s.value = v
}

private fun readErrorText(s: MutableState<String?>): String? = s.value

private fun readSelectedPath(s: MutableState<String>): String = s.value

private fun readUnlockFlag(s: MutableState<Boolean>): Boolean = s.value

private fun setUnlockFlag(
    s: MutableState<Boolean>,
    v: Boolean,
) {
    s.value = v
}

private fun readLockedFlag(s: MutableState<Boolean>): Boolean = s.value

private fun setLockedFlag(
    s: MutableState<Boolean>,
    v: Boolean,
) {
    s.value = v
}

private fun readOpenVaults(s: MutableState<List<FoundVaultFfi>>): List<FoundVaultFfi> = s.value

private fun setOpenVaults(
    s: MutableState<List<FoundVaultFfi>>,
    v: List<FoundVaultFfi>,
) {
    s.value = v
}
