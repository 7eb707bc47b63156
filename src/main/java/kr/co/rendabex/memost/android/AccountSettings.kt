/*
 * Renders the account settings screen: a list of accounts that opens a per-account detail page,
 * and a bottom sheet that adds an account by device pairing. AccountSettingsPage keeps the
 * selected email in saveable state and shows AccountDetailPage in place of the list while one is
 * set. The detail page reads the backup flag, the kept-vault list and per-vault backup status from
 * the core app on the IO dispatcher, then stores them in Compose state for redraw. Co-ownership
 * goes through addAccountAsCoOwner, which needs an open session for the vault. AddAccountSheet
 * starts pairing, opens the approval page, then polls until a final status and hands the result to
 * the accounts model.
 */
package kr.co.rendabex.memost.android

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import uniffi.memost_ffi.MemostException

/**
 * Account management: each account with its Pro status, vault backups and
 * device pairing.
 */
private const val ACCOUNT_DELETE_URL = "https://www.notes-app.example/accounts/delete/"

/**
 * Module-visible warning colour; here it colours the per-vault backup status text on the detail
 * page.
 */
internal val warnColor = Color(0xFFE08A00)

/**
 * Top-level page: reloads accounts and organization info, then shows either the account list or,
 * once an email is selected, that account's detail page instead.
 */
@Composable
fun AccountSettingsPage(model: AppModel) {
    val s = LocalStrings.current
    val info = model.accounts.info.collectAsState()
    val vaultAccountById = model.accounts.vaultAccountById.collectAsState()
    val orgs = model.org.byAccount.collectAsState()
    // Selected account detail page, or null for the account list.
    val detailState = rememberSaveable { mutableStateOf<String?>(null) }
    var detail by detailState
    val addingState = remember { mutableStateOf(false) }
    var adding by addingState
    // Keyed on Unit, so the reloads run once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.accounts.reload()
        model.org.reloadInfo()
    }
    // Copied into a local val so the null check smart-casts; a delegated var cannot be smart-cast.
    val selected = detail
    if (selected != null) {
        // System back returns to the list instead of leaving settings. The early return keeps the
        // list and the add sheet out of composition while the detail page shows.
        BackHandler { detail = null }
        AccountDetailPage(model, selected) { detail = null }
        return
    }
    SettingsScroll {
        SettingsGroup(s["accounts.section"]) {
            with(AccountSettingsPageSettingsGroup(s, info, detailState, vaultAccountById, orgs, addingState)) { invoke() }
        }
    }
    // Whatever the sheet's outcome, closing it resets the flag and reloads the account list in the
    // background, so a newly paired account appears.
    if (adding) {
        AddAccountSheet(model) {
            adding = false
            model.accounts.reloadInBackground()
        }
    }
}

// ─── Account detail page ───────────────────────────────────────────────────
// One account's verification, its organizations (when entitled) and the
// backups of the vaults it syncs to.
@Composable
private fun AccountDetailPage(model: AppModel, email: String, onBack: () -> Unit) {
    val s = LocalStrings.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val info by model.accounts.info.collectAsState()
    val registry by model.registry.collectAsState()
    // An account not (or no longer) in the list shows as an unentitled placeholder.
    val account = info.account(email) ?: ProAccountInfo(email, "", false, "", false)
    // Starts false and is replaced by the stored flag once the LaunchedEffect below has read it.
    var backupOn by remember { mutableStateOf(false) }
    // Backed-up vaults of this account: (vault id, name).
    var keptRows by remember { mutableStateOf(emptyList<Pair<String, String>>()) }
    // Backup status by vault id.
    var backupStatuses by remember { mutableStateOf(emptyMap<String, String>()) }
    // Vault (id, name) waiting for its owner password to add this account as co-owner.
    var coOwnerTarget by remember { mutableStateOf<Pair<String, String>?>(null) }
    var coOwnerPassword by remember { mutableStateOf("") }
    // Set only while a co-owner add runs; it disables the switch and every row button.
    var busy by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf("") }
    var messageIsError by remember { mutableStateOf(false) }
    val app = model.app

    // Shows the model's error text as a red footnote; it stays until a later action replaces the
    // message.
    fun report(e: Throwable) {
        messageIsError = true
        message = model.errorText(e)
    }

    // Backup status of every registered vault; a failure leaves the map empty.
    suspend fun refreshStatuses() {
        // Paths are gathered before the switch to IO; only the core call runs there.
        val paths = model.registeredVaultPaths()
        backupStatuses = withContext(Dispatchers.IO) {
            runCatching { app.accountBackupEligibility(email, paths) }.getOrDefault(emptyList())
                .associate { it.vaultId to it.status }
        }
    }

    // Parses the account's kept-vault JSON and maps each entry of its vaults array to a (vault_id,
    // name) pair, then refreshes statuses. A missing key gives an empty string, a missing array
    // gives an empty list, and any parse or core failure also gives an empty list.
    suspend fun refreshKept() {
        keptRows = withContext(Dispatchers.IO) {
            runCatching {
                val vaults = JSONObject(app.accountBackupList(email)).optJSONArray("vaults")
                (0 until (vaults?.length() ?: 0)).map { index ->
                    val row = vaults!!.getJSONObject(index)
                    row.optString("vault_id") to row.optString("name")
                }
            }.getOrDefault(emptyList())
        }
        refreshStatuses()
    }

    // Pushes backups of all registered vaults. On success it shows the count (a result of 3 fills
    // the saved message with count 3) and rereads the kept list. Statuses are refreshed after
    // either outcome, so a failed push still updates the per-vault rows.
    suspend fun pushBackup() {
        val paths = model.registeredVaultPaths()
        val pushed = withContext(Dispatchers.IO) { runCatching { app.accountBackupPush(email, paths) } }
        pushed.onSuccess { count ->
            messageIsError = false
            message = s.fmt("settings.vault_backup_saved", "count" to count)
            refreshKept()
        }.onFailure { e -> report(e) }
        refreshStatuses()
    }

    // Persists the switch first, and the UI flips only if the core accepts it. Old rows, statuses
    // and message are cleared so nothing from the previous state lingers. Turning on pushes a
    // backup at once, and both directions reload accounts.
    fun setBackup(on: Boolean) {
        scope.launch {
            val err = withContext(Dispatchers.IO) { runCatching { app.accountSetBackupEnabled(email, on) }.exceptionOrNull() }
            if (err != null) {
                report(err)
                return@launch
            }
            backupOn = on
            message = ""
            keptRows = emptyList()
            backupStatuses = emptyMap()
            if (on) pushBackup()
            model.accounts.reload()
        }
    }

    // Removes one vault's backup for this account. On success the list and statuses are reread; on
    // failure the rows stay and the error shows.
    fun forget(vaultId: String) {
        scope.launch {
            val err = withContext(Dispatchers.IO) {
                runCatching { app.accountBackupForget(email, vaultId) }.exceptionOrNull()
            }
            if (err != null) report(err) else refreshKept()
        }
    }

    // The dialog state is cleared before the launch, so the dialog closes at once and the password
    // is no longer held in state while the call runs.
    fun addCoOwner() {
        val target = coOwnerTarget ?: return
        val password = coOwnerPassword
        coOwnerTarget = null
        coOwnerPassword = ""
        busy = true
        scope.launch {
            try {
                // Once the vault accepts this account as owner, a push backs it up. The done
                // message replaces pushBackup's message only when that push did not fail.
                model.addAccountAsCoOwner(target.first, password, email)
                pushBackup()
                if (!messageIsError) {
                    message = s.fmt("settings.vault_backup_add_owner_done", "name" to target.second)
                }
            } catch (e: Throwable) {
                // A failed add, such as a Locked vault with no open session, shows the error and
                // rereads statuses. The finally clears busy however the add ends.
                report(e)
                refreshStatuses()
            } finally {
                busy = false
            }
        }
    }

    fun makeDefault() {
        scope.launch {
            // Only a failure sets a message here; on success nothing on this page changes
            // directly.
            runCatching { model.accounts.setDefaultAccount(email) }.onFailure { e -> report(e) }
        }
    }

    // Reruns when the email changes. It reads the stored backup flag (false on failure), loads
    // kept rows only when the flag is on, and reloads accounts.
    LaunchedEffect(email) {
        backupOn = withContext(Dispatchers.IO) {
            runCatching { app.accountBackupEnabled(email) }.getOrDefault(false)
        }
        if (backupOn) refreshKept()
        model.accounts.reload()
    }
    SettingsScroll {
        TextButton(onClick = onBack, modifier = Modifier.padding(horizontal = 4.dp)) { Text(s["common.back"]) }
        Text(email, modifier = Modifier.padding(horizontal = 20.dp), style = MaterialTheme.typography.titleMedium)
        SettingsGroup(s["settings.pro_verify_title"]) {
            Text(
                if (account.entitled) s["settings.pro_entitled"] else s["settings.pro_not_entitled"],
                modifier = Modifier.padding(horizontal = 20.dp),
            )
            TextButton(onClick = { makeDefault() }) { Text(s["accounts.make_default"]) }
            TextButton(onClick = { model.accounts.beginDisconnect(email) }) { Text(s["accounts.disconnect_confirm"]) }
            // The delete link opens in a browser and is offered only for accounts without an
            // entitlement.
            if (!account.entitled) {
                TextButton(onClick = { settingsOpenUrl(ctx, ACCOUNT_DELETE_URL) }) { Text(s["accounts.delete"]) }
            }
        }
        if (account.entitled) {
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                OrgProSection(model, email)
            }
        }
        SettingsGroup(s["settings.vault_backup_section"]) {
            Row(modifier = Modifier.padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(s["settings.vault_backup_toggle"], modifier = Modifier.weight(1f))
                Switch(checked = backupOn, onCheckedChange = { setBackup(it) }, enabled = !busy)
            }
            if (backupOn) {
                for ((vaultId, name) in keptRows) {
                    Row(modifier = Modifier.padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Falls back to the vault id when the stored name is empty.
                        Text(name.ifEmpty { vaultId }, modifier = Modifier.weight(1f))
                        TextButton(onClick = { forget(vaultId) }, enabled = !busy) {
                            Text(s["settings.vault_backup_forget"])
                        }
                    }
                }
                // A registered vault gets a row only if backupStatuses has an entry for it. The
                // button on that row opens the owner-password dialog for that vault.
                for (entry in registry) {
                    val status = backupStatuses[entry.vaultId] ?: continue
                    Row(modifier = Modifier.padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(entry.name, modifier = Modifier.weight(1f))
                        Text(status, color = warnColor)
                        TextButton(
                            onClick = {
                                coOwnerPassword = ""
                                coOwnerTarget = entry.vaultId to entry.name
                            },
                            enabled = !busy,
                        ) { Text(s["settings.vault_backup_add_owner"]) }
                    }
                }
            }
            if (message.isNotEmpty()) {
                Footnote(message, if (messageIsError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
    // Local val again for the smart cast. Every close path clears both the target and the
    // password, and Add stays disabled until a password is typed.
    val target = coOwnerTarget
    if (target != null) {
        AlertDialog(
            onDismissRequest = {
                coOwnerTarget = null
                coOwnerPassword = ""
            },
            confirmButton = {
                TextButton(onClick = { addCoOwner() }, enabled = coOwnerPassword.isNotEmpty()) {
                    Text(s["common.add"])
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        coOwnerTarget = null
                        coOwnerPassword = ""
                    },
                ) { Text(s["common.cancel"]) }
            },
            title = { Text(s["settings.vault_backup_add_owner"]) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(s.fmt("settings.vault_backup_add_owner_desc", "name" to target.second, "email" to email))
                    OutlinedTextField(
                        value = coOwnerPassword,
                        onValueChange = { coOwnerPassword = it },
                        label = { Text(s["settings.vault_backup_owner_password"]) },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                }
            },
        )
    }
}

/**
 * Add the account [email] as a co-owner of the vault [vaultId], authorised by that
 * vault's [ownerPassword], then refresh the identity gate.
 */
@Throws(MemostException.Locked::class)
suspend fun AppModel.addAccountAsCoOwner(
    vaultId: String,
    ownerPassword: String,
    email: String,
) {
    // Needs an open session for the vault. If the session or its app is missing, Locked is thrown
    // before any core call.
    val session = sessions[vaultId]
    val app = session?.app ?: throw MemostException.Locked()
    // Default author, or the email's local part when none is set.
    val author = settings.defaultAuthor.trim().ifEmpty { email.substringBefore('@') }
    // Device name and platform tag are read on the caller's context, before the switch to the
    // write queue.
    val device = deviceDisplayName
    val platform = platformTag
    // Runs on the core write queue.
    withContext(CoreQueue.writes) {
        app.accountAddAsOwner(email, ownerPassword, author, device, platform)
    }
    // Reached only if the core call returned without throwing; any exception propagates to the
    // caller with the gate not refreshed.
    refreshIdentityGate()
}

// ─── Add account sheet ─────────────────────────────────────────────────────
/**
 * The «Add account» sheet: start device pairing, show the approval code (with a
 * button to reopen the server approval page), and poll until approved. Closing the
 * sheet cancels any in-flight pairing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddAccountSheet(model: AppModel, onClose: () -> Unit) {
    val s = LocalStrings.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var pairCode by remember { mutableStateOf("") }
    var pairUrl by remember { mutableStateOf("") }
    // Handle of the current polling loop, so a new poll, a cancel or disposal can stop it.
    var pollJob by remember { mutableStateOf<Job?>(null) }
    var busy by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf("") }
    var messageIsError by remember { mutableStateOf(false) }
    // Pairing approved for an account without a subscription.
    var addedWithoutSubscription by remember { mutableStateOf(false) }
    val app = model.app

    fun report(e: Throwable) {
        messageIsError = true
        message = model.errorText(e)
    }

    /** Open the server approval page prefilled with the code (opens in a browser). */
    fun openApproval() {
        // Does nothing if the start response gave no URL. Otherwise the current code is appended
        // as the code query parameter.
        if (pairUrl.isEmpty()) return
        val uri = Uri.parse(pairUrl).buildUpon().appendQueryParameter("code", pairCode).build()
        settingsOpenUrl(context, uri.toString())
    }

    /** End the pairing with an error message. */
    fun finishPairing(text: String) {
        // Clearing the code also ends the poll loop, whose condition checks pairCode, and returns
        // the sheet to the start button.
        pairCode = ""
        messageIsError = true
        message = text
    }

    /** On approval: register the account, then close the sheet (or show the no-subscription notice). */
    fun approved(email: String, entitled: Boolean) {
        val accounts = model.accounts
        // The effective-account map and whether any accounts existed are captured before the
        // launch, so accountAdded compares against the state from before this account.
        val before = accounts.effectiveAccountById.value
        val hadAccounts = accounts.info.value.accounts.isNotEmpty()
        scope.launch { accounts.accountAdded(email, entitled, before, hadAccounts) }
        // An entitled account closes the sheet at once. Otherwise the sheet stays open with the
        // no-subscription notice and its OK button.
        if (entitled) onClose() else addedWithoutSubscription = true
    }

    /** Poll the server until the pairing is approved, expired, or denied. */
    fun poll(interval: Int) {
        // Cancels any earlier loop first, so only one loop polls at a time.
        pollJob?.cancel()
        pollJob = scope.launch {
            while (isActive && pairCode.isNotEmpty()) {
                // The interval is clamped to at least one second. For example, 0 or -2 waits 1000
                // ms, and 3 waits 3000 ms.
                delay(maxOf(1, interval) * 1000L)
                // A cancelled pairing must not go on to handle a poll result.
                if (!isActive) return@launch
                val attempt = withContext(Dispatchers.IO) { runCatching { JSONObject(app.proPairPoll(pairCode)) } }
                val e = attempt.exceptionOrNull()
                // A failed poll or an unparseable reply ends pairing with the error; there is no
                // retry.
                if (e != null) {
                    report(e)
                    pairCode = ""
                    return@launch
                }
                val poll = attempt.getOrThrow()
                // Any other status, such as pending or an empty string, loops again after the next
                // delay.
                when (poll.optString("status")) {
                    "approved" -> {
                        pairCode = ""
                        approved(poll.optString("email"), poll.optBoolean("entitled", false))
                        return@launch
                    }
                    "expired" -> {
                        finishPairing(s["settings.pro_pair_expired"])
                        return@launch
                    }
                    "denied" -> {
                        finishPairing(s["settings.pro_pair_denied"])
                        return@launch
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Device pairing: obtain the code, open the server approval page in a browser,
     * then poll until approved.
     */
    fun startPairing() {
        // Disables the start button only while the start request runs; it is cleared before the
        // result is handled.
        busy = true
        message = ""
        scope.launch {
            val start = withContext(Dispatchers.IO) { runCatching { JSONObject(app.proPairStartFresh()) } }
            busy = false
            start.onSuccess { started ->
                pairCode = started.optString("user_code")
                pairUrl = started.optString("verify_url")
                openApproval()
                poll(started.optInt("interval", 3))
            }.onFailure { e -> report(e) }
        }
    }

    /** Cancel an in-flight pairing: stop polling and drop the displayed code. */
    fun cancelPairing() {
        // Leaves busy and the no-subscription flag as they are; only the polling, code and message
        // are reset.
        pollJob?.cancel()
        pairCode = ""
        message = ""
    }

    // Stop polling once the sheet leaves the composition.
    DisposableEffect(Unit) { onDispose { pollJob?.cancel() } }

    // `skipPartiallyExpanded`: the sheet opens fully expanded.
    ModalBottomSheet(
        // Dismissal cancels any in-flight pairing, then closes the sheet.
        onDismissRequest = {
            cancelPairing()
            onClose()
        },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(
            // `imePadding` lifts the content above the keyboard.
            modifier = Modifier.fillMaxWidth().imePadding()
                .padding(horizontal = 24.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(s["accounts.add"], style = MaterialTheme.typography.titleLarge)
            // Three states: after a no-subscription approval, while a code is shown, or idle
            // before pairing starts.
            if (addedWithoutSubscription) {
                Text(s["settings.pro_no_subscription"])
                Button(onClick = onClose) { Text(s["common.ok"]) }
            } else if (pairCode.isNotEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(s["settings.pro_pair_code"], modifier = Modifier.weight(1f))
                    SelectionContainer { Text(pairCode) }
                }
                Text(s["settings.pro_pair_waiting"])
                Footnote(s["settings.pro_pair_hint"])
                Row {
                    TextButton(onClick = { openApproval() }) {
                        Text(s["settings.pro_pair_open"])
                    }
                    TextButton(onClick = { cancelPairing() }) { Text(s["common.cancel"]) }
                }
            } else {
                Button(onClick = { startPairing() }, enabled = !busy) { Text(s["settings.pro_pair_start"]) }
                Footnote(s["settings.pro_pair_desc"])
            }
            if (message.isNotEmpty()) {
                Footnote(message, if (messageIsError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Hidden after a no-subscription approval, where OK or dismissing the sheet closes it.
            if (!addedWithoutSubscription) {
                TextButton(
                    onClick = {
                        cancelPairing()
                        onClose()
                    },
                ) { Text(s["common.cancel"]) }
            }
        }
    }
}
