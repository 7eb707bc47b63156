package kr.co.rendabex.memost.android

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import uniffi.memost_ffi.JoinRequestFfi
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostException
import uniffi.memost_ffi.MemostVaults
import uniffi.memost_ffi.VaultEntryFfi

class AppModel(application: Application) : AndroidViewModel(application) {
    /** Bumped on every lock, so work started under an older lock can tell it is stale. */
    internal var lockGeneration = 0

    private val context: Application = application

    /** Config directory holding the shared vault registry. */
    private val configDir: File = File(context.filesDir, "config")

    /** The multi-vault manager at the config dir. */
    private val vaults: MemostVaults = MemostVaults(configDir.absolutePath, AndroidKeyDeviceLock(context))

    /**
     * A handle at the config dir that no session owns yet; opening a vault through it
     * adopts it, and a fresh one takes its place.
     */
    @Volatile private var pending: MemostApp = indexed(MemostApp(configDir.absolutePath))

    /** Shared app preferences. */
    private val settings: SettingsStore = SettingsStore(context)

    /** The vault registry — the spaces list. */
    private val _registry = MutableStateFlow<List<VaultEntryFfi>>(emptyList())

    /** One open [VaultSession] per vault, keyed by vault id. */
    private val sessions = mutableMapOf<String, VaultSession>()

    /** Bumped whenever a session is wired in. */
    internal val _sessionsTick = MutableStateFlow(0)

    /** The vault currently active. */
    internal val _activeVaultId = MutableStateFlow<String?>(null)

    val activeVaultId: StateFlow<String?> = _activeVaultId.asStateFlow()

    /** The open vault's view-model. Null until a vault opens. */
    internal val _vault = MutableStateFlow<VaultModel?>(null)

    /** First-frame boot choice. */
    private val _startRoute = MutableStateFlow(StartRoute.CHECKING)

    /** The path of the space the lock screen is opening. */
    private val lockScreenPath = MutableStateFlow<String?>(null)

    /** The active space's pending join requests. */
    private val _joinRequests = MutableStateFlow<List<JoinRequestFfi>>(emptyList())

    /** Bumped when an open space's held-deletions set changes. */
    private val _heldDeletionsTick = MutableStateFlow(0)

    /** Bumped when an open space's at-rest-security notice changes. */
    private val _atRestNoticeTick = MutableStateFlow(0)

    /** Voice-to-text recorder. */
    private val speechRecorder = SpeechRecorder(context)

    /** Security state and policies for the open spaces. */
    private val security = SecurityModel(context, vaults, settings, viewModelScope)

    private suspend fun unlockActiveEntry() {
        // If the manager throws or has no active id, fall back to the first registry entry; an
        // empty registry ends the unlock.
        val id = runCatching { vaults.activeVaultId() }.getOrNull()
            ?: _registry.value.firstOrNull()?.vaultId
            ?: return
        val ffi = registryEntry(id) ?: return
        // An empty id is a vault not yet registered, so there is no cached handle and the pending
        // one is used.
        val handle = if (id.isEmpty()) null else cachedHandle(id)
        val app = handle ?: pending
        lockScreenPath.value = ffi.path
        // The empty id is kept out of the active-id flow as null.
        _activeVaultId.value = id.ifEmpty { null }
        _startRoute.value = StartRoute.OPEN
        // Device unlock runs on IO; a null result ends the unlock here.
        val deviceUnlockAllowed = security.deviceUnlockAllowed
        val opened = withContext(Dispatchers.IO) {
            unlockActiveEntryByDevice(ffi, deviceUnlockAllowed, app)
        }
        when (opened) {
            null -> return
            true -> {
                // Note the device wrap before finishing, so it survives a refused unlock.
                security.noteDeviceWrapped(id)
                sessionAfterOpening(app, ffi.path)
                // Failures of the final step are swallowed; the vault stays as the step left it.
                runCatching { finishUnlock(byHand = true) }
            }
            false -> {
                sessionAfterOpening(app, ffi.path)
                runCatching { finishUnlock() }
            }
        }
    }

    /** Opens a background session for every registered vault that has none yet. */
    fun bringUpBackgroundSessions(): Job? {
        // Empty ids and vaults that already have a session are skipped.
        val ids = _registry.value.map { it.vaultId }
            .filter { it.isNotEmpty() && sessions[it] == null }
        if (ids.isEmpty()) return null
        // Captured now so the launched work can tell whether a lock happened while it ran.
        val generation = lockGeneration
        val deviceUnlockAllowed = security.deviceUnlockAllowed
        // With device unlock off, no vault is tried by its device wrap.
        val wrapped = if (deviceUnlockAllowed) security.deviceWrappedIds else emptySet()
        return viewModelScope.launch {
            openBackgroundSessions(ids, wrapped, generation, deviceUnlockAllowed)
        }
    }

    private fun handleForOpening(path: String): MemostApp =
        _registry.value.firstOrNull { it.path == path }?.vaultId
            ?.takeIf { it.isNotEmpty() }
            ?.let { cachedHandle(it) } ?: pending

    private fun sessionAfterOpening(app: MemostApp, path: String): VaultSession? {
        val opened = runCatching { app.vaultId() }.getOrNull()
            ?.takeIf { it.isNotEmpty() }
            ?: return null
        // An already-open session is reused and marked unlocked instead of building a second one.
        sessions[opened]?.let { existing ->
            existing.unlocked = true
            install(existing)
            return existing
        }
        // A registry entry without an id is a vault not yet registered as open.
        if (_registry.value.any { it.vaultId.isEmpty() }) {
            // A failed registration is ignored; the registry is reloaded either way.
            runCatching { vaults.registerOpenVault(app) }
            reloadRegistry()
        }
        // Only the pending handle is adopted. A fresh one replaces it at once, so later openings
        // never reuse a handle a session already owns.
        return if (app === pending) {
            runCatching { vaults.adopt(opened, app) }
            val session = VaultSession(opened, path, app, context, viewModelScope)
            install(session)
            pending = indexed(MemostApp(configDir.absolutePath))
            reloadRegistry()
            session
        } else {
            VaultSession(opened, path, app, context, viewModelScope).also(::install)
        }
    }

    /** Attach this model's callbacks to a session and register it. */
    internal fun wire(s: VaultSession) {
        s.onVaultChanged = {
            if (s.vaultId == _activeVaultId.value) {
                _vault.value?.refreshInBackground { _vault.value?.broadcastRemoteChange() }
            }
            security.refreshLater(s.vaultId)
        }
        s.onPresenceChanged = {
            if (s.vaultId == _activeVaultId.value) _vault.value?.broadcastPresence()
        }
        s.onJoinRequestsChanged = {
            if (s.vaultId == _activeVaultId.value && _joinRequests.value != s.joinRequests.value) {
                _joinRequests.value = s.joinRequests.value
            }
        }
        s.onHeldDeletionsChanged = { _heldDeletionsTick.value += 1 }
        s.onAtRestNoticeChanged = { _atRestNoticeTick.value += 1 }
        s.onSyncing = { kickSyncActivity() }
        s.onEngineRunning = { startSharedSyncPoll() }
        s.localDeviceIds = { sessions.values.mapNotNull { v -> v.advertisedDeviceId() }.toSet() }
        // A roster removal locks every open space, not just this one.
        s.onRemovedByRoster = { id -> security.askRetire(s.vaultId, id); lockAll() }
        s.onRemovedVerified = { viewModelScope.launch { security.autoRetireIfEnabled(s.vaultId) } }
        sessions[s.vaultId] = s
        _sessionsTick.value += 1
        // Recover an orphaned speech take once this session is still the registered one.
        Handler(Looper.getMainLooper()).post {
            // A newer session may have been wired under this id before the post runs; recover only
            // if this exact instance is still registered.
            if (sessions[s.vaultId] === s) {
                speechRecorder.recoverPending(s, _vault.value?.takeIf { it.session === s })
            }
        }
    }

    private fun install(s: VaultSession) {
        // Wire only when this instance isn't already registered, so callbacks aren't set twice and
        // the tick isn't bumped for a session already in place.
        if (sessions[s.vaultId] !== s) wire(s)
        _activeVaultId.value = s.vaultId
        settings.app = s.app
    }

    @Throws(MemostException.Other::class)
    private suspend fun finishUnlock(typedPassword: String? = null, byHand: Boolean = false) {
        // Throws when the unlock left no session.
        val session = session ?: error("unlock produced no session")
        val app = session.app
        withContext(Dispatchers.IO) {
            prepareUnlockApp(app, this@AppModel)
        }
        // Post-unlock security report; its third part is the verdict ("verified", "tofu", ...).
        val report = withContext(Dispatchers.IO) { unlockReport(app) }
        // This throw is swallowed by the runCatching around finishUnlock, so the unlock simply
        // ends after the cleanup.
        if (report?.third == "verified") {
            // A verified removal cleans the space up and refuses the unlock.
            security.autoCleanUpRemovedSpace(session.vaultId)
            throw MemostException.Other("security.cleaned_title")
        }
        // A removal flag or a "tofu" verdict shows the notice and stops here; the session is not
        // started and no retry or tail work runs.
        if (report != null && (report.second || report.third == "tofu")) {
            session.applyRemovedNotice(report.first, report.second, report.third)
            return
        }
        startSession(session)
        viewModelScope.launch { finishUnlockRetry(session, typedPassword, byHand) }
        viewModelScope.launch { finishUnlockTail(app) }
    }
}
