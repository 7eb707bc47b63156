package kr.co.rendabex.memost.android

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import uniffi.memost_ffi.MemostException
import uniffi.memost_ffi.VaultEntryFfi

class AppModel(application: Application) : AndroidViewModel(application) {

    private val _registry = MutableStateFlow<List<VaultEntryFfi>>(emptyList())
    private val sessions = mutableMapOf<String, VaultSession>()
    internal val _activeVaultId = MutableStateFlow<String?>(null)
    internal val _vault = MutableStateFlow<VaultModel?>(null)
    internal val _isUnlocked = MutableStateFlow(false)
    val isUnlocked: StateFlow<Boolean> = _isUnlocked.asStateFlow()
    private val lockScreenPath = MutableStateFlow("")
    private val unlockPromptVaultId = MutableStateFlow<String?>(null)
    private val unlockPromptPath = MutableStateFlow("")
    private val _needsIdentity = MutableStateFlow(false)

    val security = SecurityModel(this)

    /** Switch to another vault: activate it at once when it is already unlocked, else ask
     * for the passphrase without closing the active vault. */
    suspend fun switchTo(vaultId: String) {
        // Switching to the vault that is already active does nothing.
        if (vaultId == _activeVaultId.value) return
        val target = sessions[vaultId]
        // A vault with no session or a locked one only raises the unlock prompt, and the active
        // vault stays open. The path is empty when the registry has no entry for the id.
        if (target == null || !target.isUnlocked.value) {
            unlockPromptPath.value = registryEntry(vaultId)?.path ?: ""
            unlockPromptVaultId.value = vaultId
            return
        }
        // Pending edits are flushed before activation so they land in the vault being left.
        _vault.value?.flushEditorsAndAutosaves()
        lockScreenPath.value = ""
        activate(target)
        withContext(Dispatchers.IO) { reloadSwitchTarget(vaultId) }
        reloadRegistry()
    }

    /** Unlock the prompted vault, then open it. */
    suspend fun unlockSwitchTarget(password: String, remember: Boolean) {
        val vaultId = unlockPromptVaultId.value ?: return
        _vault.value?.flushEditorsAndAutosaves()
        unlock(unlockPromptPath.value, password, remember)
        withContext(Dispatchers.IO) { reloadUnlockedTarget(vaultId) }
        reloadRegistry()
        // The prompt is cleared only after the unlock succeeds. A thrown error leaves it up for
        // another try.
        cancelUnlockPrompt()
    }

    fun cancelUnlockPrompt() {
        unlockPromptVaultId.value = null
        unlockPromptPath.value = ""
    }

    /** Device unlock: the device prompt runs first, then the vault opens and the unlock
     * finishes as usual. */
    suspend fun unlockWithDevice(path: String) {
        val entry = _registry.value.find { it.path == path }
        val hint = entry?.let { StartRules.displayName(it, tr("sidebar.vault_unnamed")) } ?: ""
        // If the device prompt throws, the vault is never opened.
        DeviceAuth.authenticate(
            tr("security.unlock_device_reason"), hint,
        )
        val handle = handleForOpening(path)
        withContext(Dispatchers.IO) { openVaultInBackground(path, handle) }
        security.setDeviceUnlockAllowed(true)
        // A failed id lookup only skips the device-wrapped note. The unlock still goes on.
        runCatching { handle.vaultId() }.getOrNull()?.let { id ->
            security.noteDeviceWrapped(id)
        }
        sessionAfterOpening(handle, path)
        finishUnlock(remember = true)
        saveLastVaultPath(path)
        security.startStartPassIfNeeded(bringUpBackgroundSessions())
    }

    /** Unlock the prompted vault with the device prompt, then open it. */
    suspend fun unlockSwitchTargetWithDevice() {
        // Does nothing when no unlock prompt is pending.
        val vaultId = unlockPromptVaultId.value ?: return
        unlockWithDevice(unlockPromptPath.value)
        withContext(Dispatchers.IO) { reloadDeviceTarget(vaultId) }
        reloadRegistry()
        cancelUnlockPrompt()
    }

    /** Open any registered vault: switch when already unlocked, otherwise show its
     * unlock form. */
    fun openVault(vaultId: String) { viewModelScope.launch { switchTo(vaultId) } }

    fun refreshIdentityGate() {
        val app = session?.app
        // A failed identity lookup does not raise the gate.
        _needsIdentity.value = _isUnlocked.value && app != null &&
            runCatching { app.vaultLocalIdentity() == null && !app.vaultIdentityDeferred() }
                .getOrDefault(false)
    }

    /** Claim the local identity as owner on [vaultId]'s vault (the active one when null)
     * and adopt the name as the default author. */
    suspend fun claimIdentityAsOwner(name: String, email: String, vaultId: String? = null) {
        // An id with no session also falls back to the active session, not only a null id.
        val entry = vaultId?.let { sessions[it] } ?: session
        // Without an open handle the claim fails as Locked before anything is written.
        val handle = entry?.app ?: throw MemostException.Locked()
        withContext(CoreQueue.writes) {
            writeIdentity(handle, name, email, this@AppModel)
        }
        adoptAsDefaultAuthorIfUnset(name)
        refreshIdentityGate()
        _vault.value?.refreshInBackground()
    }

}
