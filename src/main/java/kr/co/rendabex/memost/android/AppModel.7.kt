package kr.co.rendabex.memost.android

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostException
import uniffi.memost_ffi.MemostVaults
import uniffi.memost_ffi.VaultEntryFfi

class AppModel(application: Application) : AndroidViewModel(application) {

    /// The running at-rest notice poll, if any.
    private var atRestPollJob: Job? = null

    private val vaults: MemostVaults

    @Volatile private var pending: MemostApp? = null

    private val settings: SettingsStore

    /// The cached vault list the UI reads.
    private val _registry = MutableStateFlow<List<VaultEntryFfi>>(emptyList())

    /// Live sessions keyed by vault id.
    private val sessions = mutableMapOf<String, VaultSession>()
    /// Bumped when the live-session set changes.
    private val _sessionsTick = MutableStateFlow(0)
    /// The selected Space id.
    private val _activeVaultId = MutableStateFlow<String?>(null)
    val activeVaultId: StateFlow<String?> = _activeVaultId.asStateFlow()
    /// The selected Space's view-model.
    private val _vault = MutableStateFlow<VaultModel?>(null)
    private val _isUnlocked = MutableStateFlow(false)
    private val _startRoute: MutableStateFlow<StartRoute>
    /// The path of the selected Space as shown on the lock screen.
    private val lockScreenPath = MutableStateFlow("")

    private val speechRecorder: SpeechRecorder

    private val security: SecurityModel

    private val accounts: AccountsModel

    @Throws(MemostException.Locked::class)
    suspend fun adoptIdentity(name: String, email: String) {
        val app = getSession()?.app ?: throw MemostException.Locked()
        withContext(CoreQueue.writes) { app.adoptIdentity(name, email) }
        adoptAsDefaultAuthorIfUnset(name)
        refreshIdentityGate()
        _vault.value?.refreshInBackground()
    }

    /**
     * Never overwrites an existing author, and a blank name is ignored.
     */
    fun adoptAsDefaultAuthorIfUnset(name: String) {
        if (settings.defaultAuthor.isBlank()) {
            if (name.isNotBlank()) settings.set("default_author", name.trim())
        }
    }

    fun respondToJoinRequest(reqId: String, approve: Boolean, onError: (String) -> Unit = {}) {
        val session = getSession() ?: return
        viewModelScope.launch {
            try {
                withContext(CoreQueue.writes) { session.app.respondToJoinRequest(reqId, approve) }
                _vault.value?.refreshInBackground()
            } catch (e: MemostException) {
                // Only core errors reach the caller, as an empty string when they carry no
                // message.
                onError(e.message ?: "")
            }
        }
    }

    fun resolveHeldDeletions(apply: Boolean) {
        val session = getSession() ?: return
        viewModelScope.launch {
            withContext(CoreQueue.writes) { session.app.resolveHeldDeletions(apply) }
            _vault.value?.refreshInBackground()
        }
    }

    /// Polls the at-rest notice every 3 seconds while a Space is unlocked.
    fun startAtRestPoll() {
        // Keeps a second poll loop from starting. The loop ends once the Space locks, so it must
        // be started again after the next unlock.
        if (atRestPollJob?.isActive == true) return
        atRestPollJob = viewModelScope.launch {
            while (isActive && _isUnlocked.value) {
                getSession()?.refreshAtRestNoticeInBackground()
                delay(3000L)
            }
        }
    }

    fun dismissAtRestNotice() {
        atRestWrite { it.dismissAtRestNotice() }
    }

    fun convertLateLegacy() {
        atRestWrite { it.convertLateLegacy() }
    }

    fun replaceLateLegacyManifest() {
        atRestWrite { it.replaceLateLegacyManifest() }
    }

    private fun atRestWrite(work: (MemostApp) -> Unit) {
        // The vault is captured now, so the refresh goes to the Space selected when the write was
        // requested.
        val vault = _vault.value ?: return
        val session = getSession() ?: return
        viewModelScope.launch {
            withContext(CoreQueue.writes) { work(session.app) }
            vault.refreshInBackground()
        }
    }

    suspend fun removeVault(vaultId: String) {
        speechRecorder.stopForLock(vaultId)
        // Switching away first keeps the UI off a session that is about to close. With no other
        // unlocked Space, open editors and autosaves are flushed while the session is still live.
        if (vaultId == _activeVaultId.value) {
            // Move the selection to another unlocked Space that is not itself being removed.
            val removing = accounts.spacesBeingRemoved.value
            val next = _registry.value.firstOrNull {
                it.vaultId != vaultId && it.vaultId.isNotEmpty() && it.vaultId !in removing &&
                    isVaultUnlocked(it.vaultId)
            }
            if (next != null) {
                switchTo(next.vaultId)
            } else {
                _vault.value?.flushEditorsAndAutosaves()
            }
        }
        val session = sessions.remove(vaultId)
        if (session != null) {
            session.stopSync()
            // The session is taken out of the map before closing, so no caller can pick up a
            // session that is being torn down. Closing runs on the IO dispatcher, and the unlocked
            // flag is cleared only once the close has finished.
            withContext(Dispatchers.IO) { session.close() }
            session.setUnlocked(false)
            _sessionsTick.value++
        }
        withContext(Dispatchers.IO) { vaults.removeVault(vaultId) }
        reloadRegistry()
        // Still true only when no other unlocked Space was found above, so the selection has to be
        // cleared and picked again from the core.
        if (_activeVaultId.value == vaultId) {
            _vault.value?.close()
            _vault.value = null
            _isUnlocked.value = false
            settings.setApp(pending)
            _activeVaultId.value = runCatching { vaults.activeVaultId() }.getOrNull()
            settleStartScreen()
            refreshIdentityGate()
        }
    }

    fun settleStartScreen() {
        val removing = accounts.spacesBeingRemoved.value
        // Empty when the selected Space is missing from the registry or is being removed.
        lockScreenPath.value = _registry.value.firstOrNull {
            it.vaultId == _activeVaultId.value && it.vaultId !in removing
        }?.path ?: ""
        // WELCOME only when no Space is registered at all.
        _startRoute.value = if (_registry.value.isEmpty()) StartRoute.WELCOME else StartRoute.OPEN
    }

    fun refreshActiveVaultId() {
        _activeVaultId.value = runCatching { vaults.activeVaultId() }.getOrNull()
    }

    /// Removes the Space and deletes its folder; returns null when the Space has no known path.
    suspend fun deleteVaultFolder(vaultId: String): String? {
        // The path is read before removeVault, which reloads the registry and drops this entry.
        val path = registryEntry(vaultId)?.path ?: return null
        removeVault(vaultId)
        security.forget(vaultId)
        return withContext(Dispatchers.IO) {
            // Null also means the folder was deleted without error; otherwise this is the error
            // message, or null if it has none.
            runCatching { vaults.deleteVaultFolder(path) }.exceptionOrNull()?.message
        }
    }
}
