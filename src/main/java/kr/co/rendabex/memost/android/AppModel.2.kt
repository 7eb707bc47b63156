package kr.co.rendabex.memost.android

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject
import uniffi.memost_ffi.HeldDeletionsFfi
import uniffi.memost_ffi.JoinRequestFfi
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostVaults
import uniffi.memost_ffi.SyncActivityFfi
import uniffi.memost_ffi.VaultEntryFfi
import uniffi.memost_ffi.installCredentialStore

class AppModel(application: Application) : AndroidViewModel(application) {
    private var activityJob: Job? = null
    private var atRestPollJob: Job? = null
    private var autoUnlockStarted = false
    internal var lockGeneration = 0
    private var pollJob: Job? = null

    val context: Application = application
    val configDir: File = application.filesDir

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
        val argsJson = org.json.JSONObject()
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
    fun getPendingHeldDeletions(): HeldDeletionsFfi? {
        val s = session ?: return null
        return s.heldDeletions?.value
    }

    // ── At-rest ──
    private val _atRestNoticeTick = MutableStateFlow(0)
    val atRestNoticeTick: StateFlow<Int> = _atRestNoticeTick.asStateFlow()

    /// At-rest notice of the ACTIVE vault while it is unlocked. `null` otherwise.
    fun getPendingAtRestNotice(): VaultSession.AtRestNotice? {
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
        settings.setApp(pending)
        reloadStrings()
        reloadRegistry()
        adoptLegacyVault()
        ensureDeviceName()
        // Launched in viewModelScope, so the auto-unlock attempt is cancelled when the model is
        // cleared.
        viewModelScope.launch {
            attemptAutoUnlock()
        }
    }

    private val syncStartMutex = Mutex()
    val pendingRestores = MutableStateFlow<List<PendingRestore>>(emptyList())
    val restorePrompt = MutableStateFlow<PendingRestore?>(null)

    @Volatile
    private var pendingRestoreBase: String = ""

    // -----------------------------------------------------------------
    // Account sync sub-model
    // -----------------------------------------------------------------

    val accounts = AccountsModel(this)

    // -----------------------------------------------------------------
    // Organization (multi-user) sub-model
    // -----------------------------------------------------------------

    val org = OrgModel(this)
}
