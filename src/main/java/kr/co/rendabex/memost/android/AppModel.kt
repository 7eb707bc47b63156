package kr.co.rendabex.memost.android

import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import uniffi.memost_ffi.HeldDeletionsFfi
import uniffi.memost_ffi.JoinRequestFfi
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostException
import uniffi.memost_ffi.MemostVaults
import uniffi.memost_ffi.SyncActivityFfi
import uniffi.memost_ffi.VaultEntryFfi
import uniffi.memost_ffi.VaultPathFfi
import uniffi.memost_ffi.installCredentialStore
import uniffi.memost_ffi.removeEmptyDefaultVaultDir
import uniffi.memost_ffi.setBackgroundExtractionPaused
import uniffi.memost_ffi.setPreferredExtractionVault

/**
 * Known variants map to fixed translation keys. Variants that carry msg treat it as a key and show
 * the raw msg when it has no translation.
 */
fun errorText(model: AppModel, e: Throwable): String {
    return when (e) {
        is MemostException.WrongPassword -> model.tr("error.wrong_password")
        is MemostException.NotCached -> model.tr("error.no_cached_credentials")
        is MemostException.NotFound -> model.tr("error.not_found")
        is MemostException.Locked -> model.tr("error.vault_locked")
        is MemostException.Vault -> model.strings.value[e.msg] ?: e.msg
        is MemostException.Keychain -> model.strings.value[e.msg] ?: e.msg
        is MemostException.Io -> model.strings.value[e.msg] ?: e.msg
        is MemostException.InvalidJson -> model.strings.value[e.msg] ?: e.msg
        is MemostException.Other -> model.strings.value[e.msg] ?: e.msg
        else -> e.message ?: model.tr("error.crypto_failure")
    }
}

class AppModel(application: Application) : AndroidViewModel(application) {
    private var activityJob: Job? = null
    private var atRestPollJob: Job? = null
    private var autoUnlockStarted = false
    internal var lockGeneration = 0
    private var pollJob: Job? = null

    val context: Application = application
    val configDir: File = File(application.filesDir, "config").apply { mkdirs() }

    init {
        // Install the credential store before the core is created.
        runCatching { installCredentialStore(CredentialVault(context)) }
    }

    /**
     * Property initializers and init blocks run in declaration order, so the credential store
     * above is already installed when these cores are constructed.
     */
    val vaults = MemostVaults(configDir.absolutePath)

    /** The device-scoped core backing settings until a vault is open. */
    @Volatile
    var pending: MemostApp = indexed(MemostApp(configDir.absolutePath))
        private set

    val settings = SettingsStore()

    // ── Vault Sessions ───────────────────────

    private val _registry = MutableStateFlow<List<VaultEntryFfi>>(emptyList())
    val registry: StateFlow<List<VaultEntryFfi>> = _registry.asStateFlow()

    /**
     * A linked map keeps vaults in the order they were opened. Changing it emits nothing by
     * itself, so observers rely on sessionsTick instead.
     */
    val sessions: MutableMap<String, VaultSession> = linkedMapOf()
    internal val _sessionsTick = MutableStateFlow(0)
    val sessionsTick: StateFlow<Int> = _sessionsTick.asStateFlow()

    /** The settings/security/editor target — many may be `isOpen` but one is `active`. */
    internal val _activeVaultId = MutableStateFlow<String?>(null)
    val activeVaultId: StateFlow<String?> = _activeVaultId.asStateFlow()

    /** The foreground vault's editor model (`null` until unlocked). */
    internal val _vault = MutableStateFlow<VaultModel?>(null)
    val vault: StateFlow<VaultModel?> = _vault.asStateFlow()

    // -----------------------------------------------------------------
    // Active session
    // -----------------------------------------------------------------

    val session: VaultSession?
        get() = _activeVaultId.value?.let { sessions[it] }

    /** The active vault's core, or the device-scoped one when no vault is active. */
    val app: MemostApp
        get() = session?.app ?: pending

    /** Whether the ACTIVE vault is open (unlocked). */
    internal val _isUnlocked = MutableStateFlow(false)
    val isUnlocked: StateFlow<Boolean> = _isUnlocked.asStateFlow()

    // ── Startup flags ─────────────────────────────────────────────────────────
    private val _booting = MutableStateFlow(true)
    val booting: StateFlow<Boolean> = _booting.asStateFlow()
    private val _startRoute = MutableStateFlow(StartRoute.WELCOME)
    val startRoute: StateFlow<StartRoute> = _startRoute.asStateFlow()

    fun setStartRoute(r: StartRoute) {
        _startRoute.value = r
    }

    // Per-vault lock-screen / unlock-prompt state, kept outside `sessions`.
    val lockScreenPath = MutableStateFlow("")
    val unlockPromptVaultId = MutableStateFlow<String?>(null)
    val unlockPromptPath = MutableStateFlow("")
    val addVaultPresented = MutableStateFlow(false)
    val settingsPresented = MutableStateFlow(false)
    val settingsTab = MutableStateFlow(SettingsTab.GENERAL)

    // ── Localization ───────────────────────────────────
    private val _strings = MutableStateFlow<Map<String, String>>(emptyMap())
    val strings: StateFlow<Map<String, String>> = _strings.asStateFlow()

    private val _locale = MutableStateFlow("en")
    val locale: StateFlow<String> = _locale.asStateFlow()
    /**
     * Read once from the device-scoped core at construction. If that call throws, the list is just
     * "en".
     */
    val availableLocales: List<String> = runCatching { pending.availableLocales() }.getOrDefault(listOf("en"))

    /** Localized string for [key], falling back to the key itself until loaded. */
    fun tr(key: String): String = _strings.value[key] ?: key

    /** Localized string with named arguments, formatted by the core. */
    fun trf(key: String, vararg args: Pair<String, Any?>): String {
        val argsJson = JSONObject()
        // Every value is sent as a string, and a null value becomes an empty string.
        for ((param, value) in args) argsJson.put(param, value?.toString().orEmpty())
        // Fall back to the bare translation if the core's argument substitution fails.
        return runCatching { app.t(key, argsJson.toString()) }.getOrElse { tr(key) }
    }

    fun errorText(e: Throwable): String =
        kr.co.rendabex.memost.android.errorText(this, e)

    // ── Onboarding / Identity ──────────────────────────
    private val _needsIdentity = MutableStateFlow(false)
    val needsIdentity: StateFlow<Boolean> = _needsIdentity.asStateFlow()

    // ── Join requests ──
    private val _joinRequests = MutableStateFlow<List<JoinRequestFfi>>(emptyList())
    val joinRequests: StateFlow<List<JoinRequestFfi>> = _joinRequests.asStateFlow()

    // ── Held deletions ──
    private val _heldDeletionsTick = MutableStateFlow(0)
    val heldDeletionsTick: StateFlow<Int> = _heldDeletionsTick.asStateFlow()

    /// Held deletions of the ACTIVE vault, `null` when no vault is active.
    val pendingHeldDeletions: HeldDeletionsFfi? get() {
        val s = session ?: return null
        return s.heldDeletions?.value
    }

    // ── At-rest ──
    private val _atRestNoticeTick = MutableStateFlow(0)
    val atRestNoticeTick: StateFlow<Int> = _atRestNoticeTick.asStateFlow()

    /// At-rest notice of the ACTIVE vault while it is unlocked. `null` otherwise.
    val pendingAtRestNotice: VaultSession.AtRestNotice? get() {
        // While the active vault is locked this returns null, even if its session still holds a
        // notice.
        if (!_isUnlocked.value) return null
        return session?.atRestNotice?.value
    }

    // ── Pro status ──
    private val _proStatus = MutableStateFlow(JSONObject())
    val proStatus: StateFlow<JSONObject> = _proStatus.asStateFlow()

    /**
     * An empty status, or one without a boolean "entitled" key, counts as not entitled.
     */
    val proEntitled: Boolean
        get() = _proStatus.value.optBoolean("entitled", false)

    // ── Sync activity ──
    private val _syncActivity = MutableStateFlow<SyncActivityFfi?>(null)
    val syncActivity: StateFlow<SyncActivityFfi?> = _syncActivity.asStateFlow()

    // ── Theme ──────────────────────────────────────────
    val themePreview = MutableStateFlow<String?>(null)

    // ── Toast ──────────────────────────────────────────
    val toast = MutableStateFlow<String?>(null)

    // ── Speech (speech-to-text) ──
    val speechModels = SpeechModelsStore(context, configDir.absolutePath)

    val speechRecorder: SpeechRecorder =
        SpeechRecorder(context, configDir, { Strings(_strings.value) }, { errorText(it) }).also { recorder ->
            recorder.readiness = { speechModels.readiness(settings) }
            recorder.target = { transcriptTarget(it) }
            // This is a single shared hook, so each new model replaces it with its own recorder.
            SpeechRecordingService.taskRemoved = { recorder.stop() }
        }

    fun transcriptTarget(vaultId: String): TranscriptTarget? {
        // A transcript is delivered only to the vault that is still active. If the user switches
        // vaults, the target resolves to null.
        if (_activeVaultId.value != vaultId) return null
        val vaultModel = _vault.value?.takeIf { it.vaultId == vaultId } ?: return null
        // editorHost is read on each call rather than captured, so a replaced editor is still
        // reached.
        return TranscriptTarget(vaultModel) { vaultModel.editorHost }
    }

    // -----------------------------------------------------------------
    // Security sub-model
    // -----------------------------------------------------------------

    val security = SecurityModel(this)

    /**
     * This runs after everything declared above, including security. Properties declared below it,
     * such as syncStartMutex, pendingRestores, accounts and org, do not hold their values yet.
     */
    init {
        // Settings are bound to the device-scoped core before strings, the registry and the legacy
        // vault are loaded through it.
        settings.app = pending
        reloadStrings()
        reloadRegistry()
        adoptLegacyVault()
        ensureDeviceName()
        // Launched in viewModelScope, so the auto-unlock attempt is cancelled when the model is
        // cleared.
        viewModelScope.launch {
            attemptAutoUnlock()
        }
        // Read the pro status right away so the upgrade/manage button is current from the start.
        refreshProStatus()
    }

    private val syncStartMutex = Mutex()
    val pendingRestores = MutableStateFlow<List<PendingRestore>>(emptyList())
    val restorePrompt = MutableStateFlow<PendingRestore?>(null)

    @Volatile
    var pendingRestoreBase: String = ""

    // -----------------------------------------------------------------
    // Account sync sub-model
    // -----------------------------------------------------------------

    val accounts = AccountsModel(this)

    // -----------------------------------------------------------------
    // Organization (multi-user) sub-model
    // -----------------------------------------------------------------

    val org = OrgModel(this)

    /**
     * Opens a note in the given vault. If that vault is already the open one the note is
     * opened directly; otherwise the vault is switched to and the note is queued as the
     * pending home route.
     */
    fun openRecordedNote(docId: String, vaultId: String, open: (String) -> Unit) {
        // The direct path needs both the active id and the loaded vault model to match. An id set
        // while its model is still absent takes the switch path.
        if (vaultId == _activeVaultId.value && _vault.value?.vaultId == vaultId) {
            open(docId)
            return
        }
        viewModelScope.launch {
            switchTo(vaultId)
            // The switch can fail or land elsewhere, so the note is queued only when this vault
            // actually became active. The route is paired with the vault id so it is tied to the
            // vault it was queued for.
            if (_activeVaultId.value == vaultId) {
                HomePendingRoute.route.value = vaultId to Route.Doc(docId)
            }
        }
    }

    val defaultBaseDir: File
        get() = File(configDir, "memost")

    val defaultBasePath: String
        get() = defaultBaseDir.absolutePath

    fun ensureDefaultBaseDir() {
        defaultBaseDir.mkdirs()
    }

    fun vaultPath(base: String, name: String): String = File(base, name).absolutePath

    private fun indexed(app: MemostApp): MemostApp {
        // Every handle gets the shared index directory before it is returned.
        app.setIndexBaseDir(indexBaseDir())
        return app
    }

    internal fun indexBaseDir(): String = File(configDir, "vault-indexes").absolutePath

    /** The core's session handle for a vault, or null if it can't be obtained. */
    fun cachedHandle(vaultId: String): MemostApp? =
        runCatching { vaults.session(vaultId) }.getOrNull()?.let { indexed(it) }

    /** Registers the old single vault under the config dir if it isn't in the registry yet. */
    private fun adoptLegacyVault() {
        val legacy = File(configDir, "vault")
        if (!File(legacy, "vault.json").exists()) return
        // Paths are compared in absolute form, so an adopted legacy vault is not registered twice.
        if (_registry.value.any { it.path == legacy.absolutePath }) return
        // A failed registration is ignored. The registry is reloaded either way so it matches the
        // core.
        runCatching { vaults.register(legacy.absolutePath, "path", null, "") }
        reloadRegistry()
    }

    private fun ensureDeviceName() {
        // A name the user already set is kept. Only a blank one is filled in.
        if (!settings.syncDeviceName.isBlank()) return
        settings.set("sync_device_name", fallbackDeviceName())
    }

    /** The system device name, else manufacturer + model, else "memost". */
    fun fallbackDeviceName(): String {
        val name = runCatching { Settings.Global.getString(context.contentResolver, "device_name") }
            .getOrNull()
            ?.takeIf { it.isNotBlank() }
            ?: "${Build.MANUFACTURER} ${Build.MODEL}".trim()
        return name.ifBlank { "memost" }
    }

    val deviceDisplayName: String
        get() = settings.syncDeviceName.trim().ifEmpty { fallbackDeviceName() }

    val platformTag: String
        get() = "android"

    fun reloadRegistry() {
        // A failing core listing leaves the registry empty, which at startup leads to the welcome
        // route.
        _registry.value = runCatching { vaults.list() }.getOrDefault(emptyList())
    }

    fun registryEntry(id: String): VaultEntryFfi? = _registry.value.firstOrNull { it.vaultId == id }

    /**
     * An unknown id reads as locked.
     */
    fun isVaultUnlocked(id: String): Boolean = sessions[id]?.isUnlocked?.value == true

    fun vaultHasCachedPassword(id: String): Boolean =
        runCatching { vaults.hasCachedPassword(id) }.getOrDefault(false)

    fun setVaultAppearance(id: String, name: String?, icon: String?, color: String?) {
        runCatching { vaults.setAppearance(id, name, icon, color) }
        reloadRegistry()
    }

    fun setVaultOrder(ids: List<String>) {
        runCatching { vaults.setOrder(ids) }
        reloadRegistry()
    }

    /** Id and path of every registered vault that has both. */
    fun registeredVaultPaths(): List<VaultPathFfi> =
        _registry.value
            .filter { it.vaultId.isNotEmpty() && it.path.isNotEmpty() }
            .map { VaultPathFfi(it.vaultId, it.path) }

    /** Key phrases of the registered vaults that have an open session. */
    fun registeredVaultPhrases(): Set<String> =
        _registry.value.mapNotNull { entry ->
            sessions[entry.vaultId]?.app?.let { app ->
                runCatching { app.vaultKeyPhrase() }.getOrNull()
            }
        }.toSet()

    /** Fetch the locale-resolved UI strings for the current locale from the core. */
    fun reloadStrings() {
        _strings.value = runCatching { app.allStrings() }.getOrDefault(emptyMap())
        _locale.value = runCatching { app.currentLocale() }.getOrDefault("en")
    }

    /**
     * Switches the UI language, then reloads settings and strings and tells the open vault.
     */
    fun setLocale(tag: String) {
        // Settings and strings are reloaded only after the locale switch finishes, so they come
        // back in the new language.
        viewModelScope.launch {
            // The locale switch itself runs on the IO dispatcher.
            withContext(Dispatchers.IO) { SetLocaleTask(this@AppModel, tag).run() }
            settings.reload()
            reloadStrings()
            _vault.value?.broadcastLocaleChange()
        }
    }


    /**
     * Startup: with no registered vaults the welcome route is chosen; otherwise the active
     * vault is unlocked silently and, on success, background sessions are brought up.
     * Runs at most once; the boot screen is released however it ends.
     */
    private suspend fun attemptAutoUnlock() {
        // The flag is set before any work and is never reset, so a failed or thrown attempt is not
        // retried by later calls.
        if (autoUnlockStarted || _isUnlocked.value) return
        autoUnlockStarted = true
        try {
            reloadRegistry()
            if (_registry.value.isEmpty()) {
                _startRoute.value = StartRoute.WELCOME
                security.markStartPassDone()   // no vaults, so there is nothing to guard
            } else {
                security.refreshWrapKinds()
                unlockActiveEntry()
                if (_isUnlocked.value) {
                    // Background sessions are brought up only after the active vault unlocked, and
                    // their result feeds the start pass.
                    security.startStartPassIfNeeded(bringUpBackgroundSessions())
                }
            }
        } finally {
            // This runs in finally, so the boot screen is released even when unlocking throws.
            _booting.value = false
            refreshProStatus()
        }
    }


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
            UnlockActiveEntryByDeviceTask(app, ffi, deviceUnlockAllowed).run()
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
            bringUpBackgroundSessions(ids, wrapped, generation, deviceUnlockAllowed)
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
        s.onRemovedByRoster = { id -> security.askRetire(s.vaultId, id); viewModelScope.launch { lockAll(speechRecorder.vaultId.value, sessions.values.toList()) } }
        s.onRemovedVerified = { viewModelScope.launch { cleanUpRemovedSpace(s) } }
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
            kr.co.rendabex.memost.android.finishUnlock(app, this@AppModel)
        }
        // Post-unlock security report; its third part is the verdict ("verified", "tofu", ...).
        val report = withContext(Dispatchers.IO) { finishUnlockReport(app) }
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
        viewModelScope.launch { finishUnlockSecurity(this@AppModel, session, typedPassword.orEmpty(), byHand) }
        viewModelScope.launch { finishUnlockRefresh(this@AppModel, app) }
    }

    private fun activate(s: VaultSession) {
        _activeVaultId.value = s.vaultId
        settings.app = s.app
        reloadStrings()
        // Closes the previous vault model before replacing it, so only one model stays open.
        _vault.value?.close()
        _vault.value = VaultModel(this, s)
        // 자동추출에 쓸 볼트를 이 볼트로 고정한다. 실패는 무시.
        runCatching { setPreferredExtractionVault(s.vaultId) }
        // Set only after the new vault model is in place, so observers that see true also find the
        // new vault.
        _isUnlocked.value = true
        _joinRequests.value = s.joinRequests.value
        refreshIdentityGate()
        startAtRestPoll()
    }
    /** 볼트를 활성 전환하고 동기화 시작을 큐에 싣는다. */
    private fun startSession(s: VaultSession) {
        activate(s)
        enqueueSyncStart(s)
    }

    /** 생성이 끝난 세션을 시작한다. */
    fun commitCreatedSession() {
        session?.let { startSession(it) }
    }


    /** 마지막 열린 볼트 경로를 기록. */
    private fun saveLastVaultPath(path: String) {
        settings.patch {
            it.put("last_vault_path", path)
            it.put("last_vault_kind", "path")
        }
    }

    /** 생성 경로가 기본 경로 밖이면 비어 있는 기본 볼트 폴더를 치운다. 실패는 무시. */
    fun cleanUpDefaultVaultDirIfUnused(createdPath: String) {
        val dir = File(createdPath).absolutePath
        // The trailing separator keeps a sibling such as "<base>2" from matching. A path inside
        // the default base means the folder is in use, so it is kept.
        if (dir.startsWith(defaultBasePath + File.separator)) return
        runCatching { removeEmptyDefaultVaultDir(defaultBasePath) }
    }

    // ---- 열기 / 만들기 ----

    suspend fun unlock(path: String, password: String, remember: Boolean) {
        val app = handleForOpening(path)
        // Blocking FFI call, kept off the caller's thread.
        withContext(Dispatchers.IO) { UnlockTask(app, path, password, remember).run() }
        sessionAfterOpening(app, path)
        finishUnlock(typedPassword = password, byHand = true)
        saveLastVaultPath(path)
        security.startStartPassIfNeeded(bringUpBackgroundSessions())
    }

    suspend fun createVaultLocal(path: String, password: String) {
        // Reads the volatile handle once, so every step below uses the same handle.
        val app = pending
        withContext(Dispatchers.IO) { app.createVaultLocal(path, password) }
        sessionAfterOpening(app, path)
        withContext(Dispatchers.IO) { relocateLocalIndex(app, this@AppModel) }
        session?.let { startSession(it) }
        saveLastVaultPath(path)
        cleanUpDefaultVaultDirIfUnused(path)
    }

    /** 볼트를 만들고 금고키 문구를 반환한다. 문구를 못 읽으면 null. */
    suspend fun createVaultShowingPhrase(path: String, password: String): String? {
        val app = pending
        withContext(Dispatchers.IO) { app.createVault(path, password) }
        sessionAfterOpening(app, path)
        withContext(Dispatchers.IO) { relocateIndexForVault(app, this@AppModel) }
        saveLastVaultPath(path)
        cleanUpDefaultVaultDirIfUnused(path)
        // A phrase that cannot be read gives null instead of throwing, because the vault is
        // already created and its path saved.
        return runCatching { app.vaultKeyPhrase() }.getOrNull()
    }

    /** 볼트를 만들고 소유자 ID를 등록한 뒤 세션을 시작한다. */
    suspend fun createVaultForAccount(path: String, password: String, name: String, email: String, backup: Boolean) {
        // Does not start the session. That waits until the owner identity and backup are done.
        createVaultShowingPhrase(path, password)
        claimIdentityAsOwner(name, email)
        // With no session after creation, this throws Locked.
        val h = session?.app ?: throw MemostException.Locked()
        withContext(Dispatchers.IO) {
            if (backup) {
                // The password is set before the ID is exported to the cloud.
                setupAccountVault(h, password, this@AppModel, backup)
            }
            // MutableStateFlow allows this assignment from the IO thread.
            _activeVaultId.value = session?.vaultId
            refreshIdentityGate()
        }
        session?.let { startSession(it) }
    }

    /** 문구로 기존 볼트에 합류하는 볼트를 만든다. */
    suspend fun createJoining(path: String, password: String, phrase: String) {
        val app = pending
        withContext(Dispatchers.IO) { app.createJoiningVault(path, password, phrase) }
        sessionAfterOpening(app, path)
        withContext(Dispatchers.IO) { relocateJoinedIndex(app, this@AppModel) }
        session?.let { startSession(it) }
        saveLastVaultPath(path)
        cleanUpDefaultVaultDirIfUnused(path)
    }

    /** 기존 볼트에 합류해 연다. */
    suspend fun joinExisting(path: String, password: String) {
        val app = pending
        withContext(Dispatchers.IO) { app.joinExistingVault(path, password) }
        sessionAfterOpening(app, path)
        finishUnlock()
        saveLastVaultPath(path)
    }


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
        withContext(Dispatchers.IO) { SwitchToTask(this@AppModel, vaultId).run() }
        reloadRegistry()
    }

    /** Unlock the prompted vault, then open it. */
    suspend fun unlockSwitchTarget(password: String, remember: Boolean) {
        val vaultId = unlockPromptVaultId.value ?: return
        _vault.value?.flushEditorsAndAutosaves()
        unlock(unlockPromptPath.value, password, remember)
        withContext(Dispatchers.IO) { UnlockSwitchTargetTask(this@AppModel, vaultId).run() }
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
        withContext(Dispatchers.IO) { handle.unlockWithDevice(path) }
        security.deviceUnlockAllowed = true
        // A failed id lookup only skips the device-wrapped note. The unlock still goes on.
        runCatching { handle.vaultId() }.getOrNull()?.let { id ->
            security.noteDeviceWrapped(id)
        }
        sessionAfterOpening(handle, path)
        finishUnlock(byHand = true)
        saveLastVaultPath(path)
        security.startStartPassIfNeeded(bringUpBackgroundSessions())
    }

    /** Unlock the prompted vault with the device prompt, then open it. */
    suspend fun unlockSwitchTargetWithDevice() {
        // Does nothing when no unlock prompt is pending.
        val vaultId = unlockPromptVaultId.value ?: return
        unlockWithDevice(unlockPromptPath.value)
        withContext(Dispatchers.IO) { unlockSwitchTargetWithDevice(vaultId) }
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

    /** "Later" on the identity sheet: it stays closed until the gate is checked again. */
    fun dismissIdentityGate() {
        _needsIdentity.value = false
    }

    /** Claim the local identity as owner on [vaultId]'s vault (the active one when null)
     * and adopt the name as the default author. */
    suspend fun claimIdentityAsOwner(name: String, email: String, vaultId: String? = null) {
        // An id with no session also falls back to the active session, not only a null id.
        val entry = vaultId?.let { sessions[it] } ?: session
        // Without an open handle the claim fails as Locked before anything is written.
        val handle = entry?.app ?: throw MemostException.Locked()
        withContext(CoreQueue.writes) {
            claimOwnerIdentity(handle, name, email, this@AppModel)
        }
        adoptAsDefaultAuthorIfUnset(name)
        refreshIdentityGate()
        _vault.value?.refreshInBackground()
    }


    @Throws(MemostException.Locked::class)
    suspend fun adoptIdentity(name: String, email: String) {
        val app = session?.app ?: throw MemostException.Locked()
        withContext(CoreQueue.writes) { adoptIdentityAction(app, name, email, this@AppModel) }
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
        val session = session ?: return
        viewModelScope.launch {
            try {
                withContext(CoreQueue.writes) { session.app.joinRequestRespond(reqId, approve) }
                _vault.value?.refreshInBackground()
            } catch (e: MemostException) {
                // Only core errors reach the caller, as an empty string when they carry no
                // message.
                onError(e.message ?: "")
            }
        }
    }

    fun resolveHeldDeletions(apply: Boolean) {
        val session = session ?: return
        viewModelScope.launch { ResolveHeldDeletionsTask(session, apply, this@AppModel).run() }
    }

    /// Polls the at-rest notice every 3 seconds while a Space is unlocked.
    fun startAtRestPoll() {
        // Keeps a second poll loop from starting. The loop ends once the Space locks, so it must
        // be started again after the next unlock.
        if (atRestPollJob?.isActive == true) return
        atRestPollJob = viewModelScope.launch {
            while (isActive && _isUnlocked.value) {
                session?.refreshAtRestNoticeInBackground()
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
        val session = session ?: return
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
            withContext(Dispatchers.IO) { lockVaultSession(session) }
            session.unlocked = false
            _sessionsTick.value++
        }
        withContext(Dispatchers.IO) { vaults.remove(vaultId) }
        reloadRegistry()
        // Still true only when no other unlocked Space was found above, so the selection has to be
        // cleared and picked again from the core.
        if (_activeVaultId.value == vaultId) {
            _vault.value?.close()
            _vault.value = null
            _isUnlocked.value = false
            settings.app = pending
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
            deleteVaultFolder(this@AppModel, path)
        }
    }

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
            val raw = withContext(Dispatchers.IO) { fetchProStatusRaw() }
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
        val id = pendingVaultId(app)
            ?.takeIf { it.isNotEmpty() }
            ?: return null
        // An id that already has a session returns it without adopting, and the pending app is
        // kept for reuse.
        sessions[id]?.let { return it }
        withContext(Dispatchers.IO) { adoptPending(id, app) }
        val session = VaultSession(id, path, app, context, viewModelScope)
        wire(session)
        // A fresh pending app is made so the next create, unlock or open does not land on the app
        // just handed to the session.
        pending = indexed(MemostApp(configDir.absolutePath))
        reloadRegistry()
        withContext(Dispatchers.IO) { relocatePendingIndex(app) }
        val keyWrap = withContext(Dispatchers.IO) { pendingWrapKind(path) }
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

    // ── Sync ──

    /** Starts [s]'s sync engine in the background; starts run one at a time. */
    fun enqueueSyncStart(s: VaultSession) {
        viewModelScope.launch {
            syncStartMutex.withLock { withContext(Dispatchers.IO) { s.startSync(deviceDisplayName) } }
        }
    }

    /** Reads the active vault's sync activity once a second until none is reported. */
    private fun kickSyncActivity() {
        if (activityJob?.isActive == true) return
        activityJob = viewModelScope.launch {
            do {
                _syncActivity.value = withContext(Dispatchers.IO) { readSyncActivityNext(app) }
                delay(1000L)
            } while (_syncActivity.value != null)
        }
    }

    /** Reads every open session's sync status every few seconds while an engine runs. */
    private fun startSharedSyncPoll() {
        if (pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            while (isActive) {
                for (s in sessions.values.toList()) s.refreshSyncStatus()
                delay(5000L)
            }
        }
    }

    private fun stopSharedSyncPoll() {
        pollJob?.cancel()
        pollJob = null
    }

    /** Stores one setting; [reopen] restyles the open editors, then [after] runs. */
    fun putSetting(key: String, value: Any?, reopen: Boolean = false, after: () -> Unit = {}) {
        settings.set(key, value)
        if (reopen) _vault.value?.broadcastThemeChange()
        after()
    }
}
