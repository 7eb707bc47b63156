package kr.co.rendabex.memost.android

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import uniffi.memost_ffi.HeldDeletionsFfi
import uniffi.memost_ffi.JoinRequestFfi
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.SyncDeviceFfi
import uniffi.memost_ffi.SyncListener

/** One open vault: its core handle, its lock state, its sync engine and the notices it carries. */
class VaultSession(
    val vaultId: String,
    val path: String,
    val app: MemostApp,
    context: Application,
    private val scope: CoroutineScope,
) {
    /** A notice about the vault's data at rest; [count] items are affected. */
    data class AtRestNotice(val key: String, val count: UInt)

    val isUnlocked = MutableStateFlow(true)
    var unlocked: Boolean
        get() = isUnlocked.value
        set(value) { isUnlocked.value = value }

    val joinRequests = MutableStateFlow<List<JoinRequestFfi>>(emptyList())
    val heldDeletions = MutableStateFlow<HeldDeletionsFfi?>(null)
    val atRestNotice = MutableStateFlow<AtRestNotice?>(null)
    val removedNoticeKey = MutableStateFlow("")

    val syncLanOn = MutableStateFlow(false)
    val syncWanOn = MutableStateFlow(false)
    val syncStatus = MutableStateFlow("")
    val wanStatus = MutableStateFlow("")
    val hostStatus = MutableStateFlow("")
    val syncDevices = MutableStateFlow<List<SyncDeviceFfi>>(emptyList())

    var onVaultChanged: (() -> Unit)? = null
    var onPresenceChanged: (() -> Unit)? = null
    var onJoinRequestsChanged: (() -> Unit)? = null
    var onHeldDeletionsChanged: (() -> Unit)? = null
    var onAtRestNoticeChanged: (() -> Unit)? = null
    var onSyncing: (() -> Unit)? = null
    var onEngineRunning: (() -> Unit)? = null
    var localDeviceIds: (() -> Set<String>)? = null
    var onRemovedByRoster: ((String?) -> Unit)? = null
    var onRemovedVerified: (() -> Unit)? = null

    /** The port the engine listens on; 0 while it is not running. */
    private var port = 0
    private var deviceName = ""
    /** LAN discovery handed to the engine; it advertises and collects peers while the engine runs. */
    private val discovery = NsdDiscovery(context) { localDeviceIds?.invoke() ?: emptySet() }

    private val listener = object : SyncListener {
        override fun vaultChanged() { onVaultChanged?.invoke() }
        override fun presenceChanged() { onPresenceChanged?.invoke() }
        override fun joinRequested() { scope.launch { refreshSyncStatus() } }
        override fun status(status: String) { syncStatus.value = status; onSyncing?.invoke() }
    }

    /** Starts the sync engine under [deviceName], then reads its state back. */
    suspend fun startSync(deviceName: String) {
        this.deviceName = deviceName
        val started = withContext(Dispatchers.IO) { runCatching { app.syncStart(deviceName, emptyList(), listener, discovery) } }
        port = started.getOrNull()?.toInt() ?: 0
        started.exceptionOrNull()?.let { syncStatus.value = "start-error: ${it.message}" }
        if (port != 0) onEngineRunning?.invoke()
        refreshSyncStatus()
    }

    suspend fun stopSync() {
        withContext(Dispatchers.IO) { StopSyncTask(this@VaultSession)(this) }
        port = 0
    }

    suspend fun restartEngineSession() {
        stopSync()
        startSync(deviceName)
    }

    /** The device id the running engine advertises to peers; null while it is not running. */
    fun advertisedDeviceId(): String? =
        if (port == 0) null else runCatching { app.vaultDeviceKeyFingerprint() }.getOrNull()

    /** Reads the engine's status, peers, network switches, join requests and held deletions. */
    suspend fun refreshSyncStatus() {
        withContext(Dispatchers.IO) {
            runCatching { app.syncStatusFull() }.onSuccess {
                syncStatus.value = it.status
                wanStatus.value = it.wanStatus
                syncDevices.value = it.devices
            }
            hostStatus.value = runCatching { app.hostStatus() }.getOrDefault("")
            syncWanOn.value = runCatching { app.syncWanEnabled() }.getOrDefault(false)
            syncLanOn.value = runCatching { JSONObject(app.getSettingsJson()).optBoolean("sync_lan_enabled") }.getOrDefault(false)
            val requests = runCatching { app.joinRequests() }.getOrDefault(emptyList())
            if (requests != joinRequests.value) { joinRequests.value = requests; onJoinRequestsChanged?.invoke() }
            val held = runCatching { app.heldDeletions() }.getOrNull()?.takeIf { it.count > 0u }
            if (held != heldDeletions.value) { heldDeletions.value = held; onHeldDeletionsChanged?.invoke() }
        }
    }

    suspend fun resolveHeldDeletions(apply: Boolean) {
        withContext(CoreQueue.writes) { app.resolveHeldDeletions(apply) }
        heldDeletions.value = null
        onHeldDeletionsChanged?.invoke()
    }

    fun refreshAtRestNoticeInBackground() {
        scope.launch(Dispatchers.IO) {
            val key = runCatching { app.atRestNoticeKey() }.getOrDefault("")
            val notice = key.takeIf { it.isNotEmpty() }
                ?.let { AtRestNotice(it, runCatching { app.atRestLegacyCount() }.getOrDefault(0u)) }
            if (notice != atRestNotice.value) { atRestNotice.value = notice; onAtRestNoticeChanged?.invoke() }
        }
    }

    /** Shows the removal notice [key]; a roster removal also asks what to do with the local copy. */
    fun applyRemovedNotice(key: String, selfRemoved: Boolean, verdict: String) {
        removedNoticeKey.value = key
        if (selfRemoved) onRemovedByRoster?.invoke(path)
        if (verdict == "verified") onRemovedVerified?.invoke()
    }
}
