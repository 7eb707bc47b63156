package kr.co.rendabex.memost.android

import android.app.Application
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostVaults
import uniffi.memost_ffi.VaultEntryFfi
import uniffi.memost_ffi.VaultPathFfi

class AppModel(application: Application) : AndroidViewModel(application) {
    private val context: Application = application
    private val configDir: File = File(application.filesDir, "config")
    private val vaults = MemostVaults(configDir.absolutePath)
    val settings = SettingsStore(application)

    // Registered vaults, as listed by the core.
    private val _registry = MutableStateFlow<List<VaultEntryFfi>>(emptyList())

    /** Open vault sessions, keyed by vault id. */
    private val sessions = mutableMapOf<String, VaultSession>()

    internal val _activeVaultId = MutableStateFlow<String?>(null)

    /** The currently open vault. */
    internal val _vault = MutableStateFlow<VaultModel?>(null)

    // false = the unlock screen.
    internal val _isUnlocked = MutableStateFlow(false)

    private val _booting = MutableStateFlow(true)

    /** Entry screen chosen at startup; null until decided. */
    private val _startRoute = MutableStateFlow<StartRoute?>(null)

    // ── i18n ───────────────────────────────────────────────────────────────────
    // Locale-resolved UI strings from the core.

    private val _strings = MutableStateFlow<Map<String, String>>(emptyMap())

    private val _locale = MutableStateFlow("en")

    val security = SecurityModel(this)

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
        _strings.value = runCatching { getApp().allStrings() }.getOrDefault(emptyMap())
        _locale.value = runCatching { getApp().currentLocale() }.getOrDefault("en")
    }

    /**
     * Switches the UI language, then reloads settings and strings and tells the open vault.
     */
    fun setLocale(tag: String) {
        // Settings and strings are reloaded only after the locale switch finishes, so they come
        // back in the new language.
        viewModelScope.launch {
            // The locale switch itself runs on the IO dispatcher.
            withContext(Dispatchers.IO) { applyLocale(tag) }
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
    private var autoUnlockStarted = false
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

}
