package kr.co.rendabex.memost.android

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostVaults
import uniffi.memost_ffi.setBackgroundExtractionPaused
import uniffi.memost_ffi.vaultKeyWrap

/**
 * Vault picker / create / unlock / main (vault + memo list).
 */
class AppModel(application: Application) : AndroidViewModel(application) {
    private val context: Application = application
    private val configDir = File(application.filesDir, "config").apply { mkdirs() }

    /** Owner of the open vault sessions and their background sync. */
    private val vaults: MemostVaults = MemostVaults(configDir.absolutePath)

    /**
     * The **pending** [MemostApp] that a new/unlocked/opened vault lives on until
     * [promotePendingInBackground] hands it to a [VaultSession] and replaces it with a fresh one.
     */
    @Volatile
    private var pending: MemostApp = indexed(MemostApp(configDir.absolutePath))

    /**
     * The device's per-vault session registry, keyed by `vault_id`.
     */
    val sessions: MutableMap<String, VaultSession> = java.util.concurrent.ConcurrentHashMap()

    internal val _isUnlocked = MutableStateFlow(false)
    val isUnlocked: StateFlow<Boolean> = _isUnlocked
    val lockScreenPath = MutableStateFlow<String?>(null)

    val speechRecorder: SpeechRecorder
    private val security: SecurityModel
    val pendingRestores: MutableStateFlow<List<PendingRestore>>
    val restorePrompt: MutableStateFlow<PendingRestore?>

    @Volatile
    var pendingRestoreBase: String = ""

    val accounts: AccountsModel
    val org: OrgModel

    init {
        pendingRestores = MutableStateFlow<List<PendingRestore>>(emptyList())
        restorePrompt = MutableStateFlow<PendingRestore?>(null)
        // Gets the pending app as it is now; later replacements during promotion are not passed
        // on.
        accounts = AccountsModel(viewModelScope, pending, context) { reloadVaults() }
        org = OrgModel(viewModelScope, context, { activeSession?.id }) {
            sessions.values.firstOrNull { it.detectedRole.value == "owner" }?.id
        }

        speechRecorder = SpeechRecorder(configDir.absolutePath, viewModelScope) { vaultId ->
            sessions[vaultId]?.cloudKt
        }
        security = SecurityImpl(securityCallbacks)
        // Read the pro status right away so the upgrade/manage button is current from the start.
        refreshProStatus()
        loadViewPrefs()
    }

    internal val _vault = MutableStateFlow<VaultModel?>(null)

    private val _proStatus = MutableStateFlow(JSONObject("{}")) // see refreshProStatus()

    fun didEnterBackground() {
        runCatching { setBackgroundExtractionPaused(true) }
        val vault = _vault.value
        vault?.editorOffScreen()
        if (vault != null) {
            viewModelScope.launch { vault.flushEditorsAndAutosaves() }
        }
        viewModelScope.launch {
            // Iterates a snapshot, since sessions can change while the loop suspends.
            for (session in sessions.values.toList()) {
                session.stopSync()
            }
            stopSharedSyncPoll()
        }
    }

    fun didEnterForeground() {
        runCatching { setBackgroundExtractionPaused(false) }
        // Extraction resumes even while locked; sync restarts only when unlocked, and only for
        // unlocked sessions.
        if (!_isUnlocked.value) return
        for (session in sessions.values.toList()) {
            if (session.isUnlocked.value) {
                enqueueSyncStart(session)
            }
        }
        _vault.value?.refreshInBackground()
        refreshProStatus()
    }

    fun refreshProStatus() {
        viewModelScope.launch {
            val raw = withContext(Dispatchers.IO) { pending.proStatusJson() }
            // Unparseable status falls back to an empty object.
            _proStatus.value = runCatching { JSONObject(raw) }.getOrDefault(JSONObject())
        }
    }

    /**
     * Unparseable input falls back to an empty object, as in refreshProStatus.
     */
    fun setProStatusJson(raw: String) {
        _proStatus.value = runCatching { JSONObject(raw) }.getOrDefault(JSONObject())
    }

    /**
     * Turns the pending app into a registered [VaultSession] for [path]. Returns `null` when the
     * pending app has no vault id yet, or the already registered session for that id.
     */
    suspend fun promotePendingInBackground(path: String): VaultSession? {
        // Captured once, because pending is replaced below and the adopt, session and enableSync
        // steps must all act on this same app.
        val app = pending
        val id = withContext(Dispatchers.IO) { app.currentVaultId() }
            ?.takeIf { it.isNotEmpty() }
            ?: return null
        // An id that already has a session returns it without adopting, and the pending app is
        // kept for reuse.
        sessions[id]?.let { return it }
        withContext(Dispatchers.IO) { vaults.adopt(id, app) }
        val session = VaultSession(id, path, app, context, viewModelScope)
        wire(session)
        // A fresh pending app is made so the next create, unlock or open does not land on the app
        // just handed to the session.
        pending = indexed(MemostApp(configDir.absolutePath))
        reloadRegistry()
        withContext(Dispatchers.IO) { vaults.enableSync(app) }
        val keyWrap = withContext(Dispatchers.IO) { vaultKeyWrap(path) }
        // Only a "device" key wrap is noted; security refresh runs for every promoted vault.
        if (keyWrap == "device") {
            security.noteDeviceWrapped(id)
        }
        security.refreshLater(id)
        return session
    }

    suspend fun openRestored(vaultId: String) {
        val session = sessions[vaultId] ?: return
        // A locked session is never activated here.
        if (!session.isUnlocked.value) return
        _vault.value?.flushEditorsAndAutosaves()
        lockScreenPath.value = ""
        activate(session)
        withContext(Dispatchers.IO) { vaults.setActive(vaultId) }
        saveLastVaultPath(session.path)
        reloadRegistry()
    }

    override fun onCleared() {
        SpeechRecordingService.taskRemoved = null
        speechRecorder.vaultId.value?.let { v ->
            runBlocking { runCatching { speechRecorder.stopForLock(v) } }
        }
        speechRecorder.stopForTermination()
        runCatching { vaults.stopAllSync() }
        // Each lock is caught on its own so one failure does not leave the other sessions
        // unlocked.
        for (session in sessions.values) {
            runCatching { session.app.lock() }
        }
    }
}
