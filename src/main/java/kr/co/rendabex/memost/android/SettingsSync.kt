/*
 * Builds the sync settings page. Each time the Vault registry changes, every Vault with an id is
 * paired with a MemostApp: the open session's app first, then an app this page opened earlier,
 * otherwise a newly opened one. Each pairing becomes a row holding the Vault's LAN flag, WAN flag
 * and role. The LAN and WAN toggles write through that row's own app on SettingsLane.dispatcher
 * and then notify the model. Apps the page opened itself are marked owned and destroyed when their
 * Vault leaves the registry, when a build is cancelled, or when the page is disposed.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.VaultEntryFfi
import uniffi.memost_ffi.vaultRoleLocked

/** Display name for a Vault: its trimmed name, else the last segment of its path, else [unnamed]. */
fun settingsVaultName(entry: VaultEntryFfi, unnamed: String): String {
    val name = entry.name.trim()
    if (name.isNotEmpty()) return name
    val path = entry.path.trim()
    // A blank path gives [unnamed]; for example, a blank name and the path "/data/Notes" give
    // "Notes".
    if (path.isEmpty()) return unnamed
    // File("/").name is empty, so a root path also falls back to [unnamed].
    return File(path).name.ifEmpty { unnamed }
}

/**
 * Sync settings. `sync_lan_enabled` is a per-Vault key inside
 * the settings JSON, so this page edits each Vault by rewriting that key directly on
 * that Vault's own settings JSON — via the open session's `MemostApp`, or a per-Vault
 * `MemostApp` this page opens itself.
 */
@Composable
internal fun SyncSettingsPage(model: AppModel) {
    val strings = LocalStrings.current
    val settingsJson by model.settings.obj.collectAsState()
    val registry by model.registry.collectAsState()
    val accountsInfo by model.accounts.info.collectAsState()
    val entitlements by model.accounts.effectiveAccountById.collectAsState()
    val scope = rememberCoroutineScope()
    var rows by remember { mutableStateOf(listOf<SyncRow>()) }
    var msg by remember { mutableStateOf("") }

    // Re-scope whenever the registry changes (a Vault added/removed).
    LaunchedEffect(registry) {
        val unnamed = strings.get("sidebar.vault_unnamed")
        val entries = registry.filter { it.vaultId.isNotEmpty() }
        val previous = rows
        // Maps each vaultId to the app of its open session, or null when the Vault has no session.
        // A null entry later marks the row as owned by this page.
        val dormantOpened = entries.associate { it.vaultId to model.sessions[it.vaultId]?.app }
        // Collects only the apps opened during this pass, so a cancelled build can destroy them
        // before any row refers to them.
        val fresh = mutableListOf<MemostApp>()
        val built = try { withContext(SettingsLane.dispatcher) {
            entries.map { v ->
                val live = dormantOpened[v.vaultId]
                // An owned app from the previous rows is reused rather than opening a second app
                // for the same Vault.
                val vaultApp = live ?: previous.firstOrNull { it.id == v.vaultId && it.owned }?.app
                    ?: MemostApp.forVault(model.configDir.absolutePath, v.vaultId).also { fresh += it }
                // Missing or malformed settings JSON becomes an empty object, so lan reads as
                // false.
                val json = runCatching { JSONObject(vaultApp.getSettingsJson()) }.getOrElse { JSONObject() }
                SyncRow(
                    id = v.vaultId,
                    name = settingsVaultName(v, unnamed),
                    app = vaultApp,
                    owned = live == null,
                    lan = json.optBoolean("sync_lan_enabled", false),
                    wan = runCatching { vaultApp.syncWanEnabled() }.getOrDefault(false),
                    role = runCatching { vaultRoleLocked(v.path) }.getOrDefault(""),
                )
            }
        } } catch (e: CancellationException) {
            // If cancelled, rows never receives the new list, so apps opened in this pass would be
            // left unreferenced. They are destroyed on a separate scope because the effect's own
            // scope is already cancelled. Rethrowing keeps the cancellation in effect.
            CoroutineScope(SettingsLane.dispatcher).launch { fresh.forEach { runCatching { it.destroy() } } }
            throw e
        }
        rows = built
        // Previous owned apps that no new row holds by identity, such as the app of a removed
        // Vault, are destroyed off the main thread.
        previous.filter { it.owned && rows.none { n -> n.app === it.app } }.forEach { leaving ->
            scope.launch(SettingsLane.dispatcher) { runCatching { leaving.app.destroy() } }
        }
    }
    // Release this page's per-Vault apps on leave.
    DisposableEffect(Unit) {
        onDispose {
            // Reads the rows current at disposal; apps belonging to sessions are never destroyed
            // here.
            val owned = rows.filter { it.owned }
            if (owned.isNotEmpty()) {
                CoroutineScope(SettingsLane.dispatcher).launch { owned.forEach { runCatching { it.app.destroy() } } }
            }
        }
    }

    // False when the Vault has no mapped account or that account is not entitled.
    fun entitled(vaultId: String): Boolean {
        val accountId = entitlements[vaultId] ?: return false
        return accountsInfo.account(accountId)?.entitled == true
    }

    fun update(id: String, transform: (SyncRow) -> SyncRow) {
        rows = rows.map { if (it.id == id) transform(it) else it }
    }

    // The row flips before the write finishes. On failure it reverts to row.lan, which is the
    // value captured before the toggle, and shows the error.
    fun setLan(row: SyncRow, value: Boolean) {
        update(row.id) { it.copy(lan = value) }
        scope.launch {
            val failure = withContext(SettingsLane.dispatcher) {
                runCatching {
                    // The whole JSON is re-read and written back with only this key changed, so
                    // the Vault's other settings are kept.
                    val json = JSONObject(row.app.getSettingsJson())
                    json.put("sync_lan_enabled", value)
                    row.app.setSettingsJson(json.toString())
                }.exceptionOrNull().also {
                    // Runs whether or not the write failed, whenever this row's app is the one
                    // backing model.settings.
                    if (row.app === model.settings.app) model.settings.reload()
                }
            }
            if (failure != null) { update(row.id) { it.copy(lan = row.lan) }; msg = model.errorText(failure); return@launch }
            model.syncEnabledDidChange(row.id)
        }
    }

    // Unlike LAN, the row changes only after the write succeeds, and success clears any earlier
    // message.
    fun setWan(row: SyncRow, value: Boolean) {
        scope.launch {
            val failure = withContext(SettingsLane.dispatcher) {
                runCatching { row.app.setSyncWanEnabled(value) }
                    .exceptionOrNull()
                    .also { if (it == null && row.app === model.settings.app) model.settings.reload() }
            }
            if (failure != null) { msg = model.errorText(failure); return@launch }
            update(row.id) { it.copy(wan = value) }
            msg = ""
            model.syncEnabledDidChange(row.id)
        }
    }

    // Read so the page recomposes when the settings change.
    settingsJson.length()

    SettingsScroll {
        SettingsGroup {
            SettingsToggle(
                strings.get("settings.show_sync_status_bar"),
                model.settings.showSyncStatusBar,
                strings.get("settings.show_sync_status_bar_desc"),
            ) { v -> putSetting(model, "show_sync_status_bar", v) }
        }
        SettingsGroup(strings.get("settings.sync_vaults_section")) {
            rows.forEachIndexed { i, row ->
                if (i > 0) SettingsDivider()
                Column(Modifier.fillMaxWidth().padding(top = 10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(row.name, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // Any other role, including "" when the lookup throws, shows no caption.
                    when (row.role) {
                        "owner" -> SettingsCaption(strings.get("settings.sync_role_owner"))
                        "participant" -> SettingsCaption(strings.get("settings.sync_role_participant"))
                    }
                    SettingsToggle(strings.get("settings.sync_lan"), row.lan) { v ->
                        setLan(row, v)
                    }
                    // Stays enabled while WAN is on even without entitlement, so the user can
                    // still switch it off.
                    SettingsToggle(
                        strings.get("settings.sync_wan"), row.wan,
                        enabled = entitled(row.id) || row.wan,
                    ) { v ->
                        setWan(row, v)
                    }
                }
            }
            SettingsCaption(strings.get("settings.sync_vaults_desc"))
            // Shown if at least one row's Vault is not entitled.
            if (rows.any { !entitled(it.id) }) {
                SettingsCaption(strings.get("settings.pro_locked_hint"))
            }
            if (msg.isNotEmpty()) SettingsCaption(msg, MaterialTheme.colorScheme.error)
        }
    }
}
