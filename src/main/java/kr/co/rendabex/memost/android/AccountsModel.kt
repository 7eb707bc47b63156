package kr.co.rendabex.memost.android

import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Accounts: which account each Space uses, binding Spaces to accounts, and disconnecting an
 * account.
 */
class AccountsModel(internal val model: AppModel) {
    private val scope get() = model.viewModelScope
    private val app get() = model.app

    /** Whether a Space removal is running. Only one runs at a time. */
    @Volatile
    var removalRunning: Boolean = false
        private set

    private val _info = MutableStateFlow(AccountsInfo.EMPTY)
    val info = _info.asStateFlow()

    // Space id -> the account it is bound to.
    private val _vaultAccountById = MutableStateFlow<Map<String, String>>(emptyMap())
    val vaultAccountById = _vaultAccountById.asStateFlow()

    // Space id -> the account it effectively uses.
    private val _effectiveAccountById = MutableStateFlow<Map<String, String>>(emptyMap())
    val effectiveAccountById = _effectiveAccountById.asStateFlow()

    // MARK: - screen state

    /** The disconnect plan to confirm; shown while non-null. */
    val disconnectPlan = MutableStateFlow<DisconnectPlan?>(null)

    /** The pending question about a Space's unshared changes; its reply resumes the removal. */
    val unsharedQuestion = MutableStateFlow<UnsharedQuestion?>(null)

    /** Present: the continue-or-cancel prompt for a disconnect found half-finished. */
    val resumeDisconnectEmail = MutableStateFlow<String?>(null)

    /** Plain notices, such as the org-removal report. */
    val notice = MutableStateFlow<String?>(null)

    /** Progress label of the running removal; null between removals. */
    val removalProgress = MutableStateFlow<String?>(null)

    /** Whether the just-added account should adopt the unbound Spaces. Set from [offerBindUnlinkedSpaces], cleared once answered. */
    val bindPrompt = MutableStateFlow<BindPrompt?>(null)

    /** Ids of the Spaces a running removal is taking away. */
    val spacesBeingRemoved = MutableStateFlow<Set<String>>(emptySet())

    init {
        // Reload whenever the Space registry changes.
        scope.launch { model.registry.collect { reload() } }
    }

    // MARK: - queries

    /** Ids of the registered Spaces, skipping empty ones. */
    private fun ids(): List<String> = model.registry.value.mapNotNull { it.vaultId.takeIf(String::isNotEmpty) }

    /** Rebuild `info` and both account maps in one background read, then refresh the Pro status. */
    suspend fun reload() {
        val ids = ids()
        val (info, vaultAccountById, effectiveAccountById) =
            withContext(Dispatchers.IO) { readForReload(app, ids) } ?: return
        if (_info.value != info) _info.value = info
        if (_vaultAccountById.value != vaultAccountById) _vaultAccountById.value = vaultAccountById
        if (_effectiveAccountById.value != effectiveAccountById) {
            _effectiveAccountById.value = effectiveAccountById
        }
        model.refreshProStatus()
    }

    /** Fire-and-forget [reload] for when nothing is awaiting the result. */
    fun reloadInBackground() {
        scope.launch { reload() }
    }

    /** Each Space's effective account, read on the IO dispatcher. */
    suspend fun effectiveAccounts(): Map<String, String> {
        val ids = ids()
        return withContext(Dispatchers.IO) { effectiveAccounts(ids, app) }
    }

    /** Spaces bound to [email], read on the IO dispatcher. */
    suspend fun vaultIdsBoundTo(email: String): List<String> {
        val ids = ids()
        return withContext(Dispatchers.IO) { vaultIdsBoundTo(ids, email, app) }
    }

    /** Spaces that effectively use [email]. */
    suspend fun vaultIdsUsing(email: String): List<String> {
        // Without this, unbound Spaces, whose effective account may be "", would match an empty
        // email.
        if (email.isEmpty()) return emptyList()
        return effectiveAccounts().filterValues { it == email }.keys.toList()
    }

    /** A Space's bound account, read on the IO dispatcher. */
    suspend fun vaultAccount(id: String): String =
        withContext(Dispatchers.IO) { vaultAccount(app, id) }

    /** A Space's account binding state, read on the IO dispatcher. */
    suspend fun vaultAccountState(id: String): VaultAccountState =
        withContext(Dispatchers.IO) { vaultAccountStateOf(app, id) }

    /** Whether a Space is an Org vault, read on the IO dispatcher. */
    suspend fun isOrgVault(id: String): Boolean =
        withContext(Dispatchers.IO) { isOrgVault(app, id) }

    /** Whether the Space's identity-deferred marker file exists. */
    fun vaultIdentityDeferred(id: String): Boolean {
        // The id becomes a path component, so only accept a single non-empty component.
        if (id.isEmpty() || id.contains('/')) return false
        return identityDeferredMarker(id).exists()
    }

    /** The Space's identity-deferred marker: for id "abc", <configDir>/vaults/abc/identity-deferred. */
    fun identityDeferredMarker(id: String): File = File(File(File(model.configDir, "vaults"), id), "identity-deferred")

    // MARK: - binding

    /** Restart the engine of an open, unlocked Space in the background. */
    private fun restartEngine(id: String) {
        val s = model.sessions[id] ?: return
        // Closed or locked Spaces are not restarted.
        if (!s.isUnlocked.value) return
        scope.launch { s.restartEngineSession() }
    }

    /** Restart the Spaces that use [email], then reload. */
    suspend fun syncAccountDidChange(email: String) {
        for (id in vaultIdsUsing(email)) restartEngine(id)
        reload()
    }

    /** Restart the Spaces whose effective account differs from [before], then reload. */
    suspend fun restartSpaces(before: Map<String, String>) {
        val after = effectiveAccounts()
        // A key missing on one side counts as "", so a Space going from "x" to absent counts as
        // changed, while "" to absent does not. Example: before {a:"x", b:""}, after {b:""}
        // restarts only a.
        val changed = (before.keys + after.keys).filter { (before[it] ?: "") != (after[it] ?: "") }
        for (id in changed) restartEngine(id)
        reload()
    }

    /**
     * Run an account change, then restart the Spaces whose effective account it changed and
     * return the change's result.
     */
    suspend fun <T> applyingAccountChange(change: suspend () -> T): T {
        // The snapshot must be taken before the change runs, or nothing would look changed. If
        // change throws, no restart or reload happens and the exception propagates.
        val before = effectiveAccounts()
        val result = change()
        restartSpaces(before)
        return result
    }

    /** Bind a Space to [email] and restart the Spaces the change affects. */
    suspend fun setVaultAccount(id: String, email: String) {
        applyingAccountChange { setVaultAccount(app, id, email) }
    }

    /** Set the default account and restart the Spaces the change affects. */
    suspend fun setDefaultAccount(email: String) {
        applyingAccountChange { setDefaultAccount(app, email) }
    }

    /**
     * Bind a just-created Space to [account] on the IO dispatcher, then reload. No-op without an
     * account or a Space id.
     */
    suspend fun bindCreatedVault(vaultId: String?, account: String?) {
        val email = account ?: return
        // An empty id is treated like a missing one.
        if (vaultId.isNullOrEmpty()) return
        withContext(Dispatchers.IO) { bindVaultAccount(app, vaultId, email) }
        reload()
    }

    /** The account a creation form uses for [picked]: null when no account is connected. */
    fun formAccount(picked: String): String? =
        if (_info.value.accounts.isEmpty()) null else picked

    /**
     * Account a creation form opens with. [CreateMode.Account] pre-picks its account while it is
     * still connected and otherwise falls back to the default.
     */
    suspend fun initialFormAccount(mode: CreateMode): String {
        reload()
        val current = _info.value
        return when (mode) {
            // Simple mode opens with no account chosen.
            CreateMode.Simple -> ""
            is CreateMode.Account -> if (current.account(mode.email) != null) {
                mode.email
            } else {
                current.defaultEmail
            }
            CreateMode.Full -> current.defaultEmail
        }
    }

    /** The join form's initial account: the default. */
    suspend fun initialJoinAccount(): String {
        reload()
        return _info.value.defaultEmail
    }

    /**
     * When [email] is the only connected account, offer to bind the Spaces that are unbound and
     * have no deferred identity.
     */
    suspend fun offerBindUnlinkedSpaces(email: String) {
        reload()
        // Only prompt when exactly one account is connected.
        if (_info.value.accounts.size != 1) return
        // Each Space costs its own IO read here.
        val unbound = ids().filter {
            vaultAccountState(it) == VaultAccountState.Unset && !vaultIdentityDeferred(it)
        }
        if (unbound.isNotEmpty()) bindPrompt.value = BindPrompt(email, unbound)
    }

    /** Binds the Spaces captured by [offerBindUnlinkedSpaces]. */
    fun bindUnlinkedSpaces() {
        val prompt = bindPrompt.value ?: return
        bindPrompt.value = null
        // The prompt is cleared before launching, so a second call finds nothing and binds nothing
        // twice.
        scope.launch { applyingAccountChange { bindUnlinkedSpaces(prompt, app) } }
    }

    /**
     * An account was added: restart the Spaces whose account changed, offer the bind when it is
     * the first account, and start the entitled follow-up when the account is entitled.
     */
    suspend fun accountAdded(
        email: String,
        entitled: Boolean,
        before: Map<String, String>,
        hadAccounts: Boolean,
    ) {
        restartSpaces(before)
        if (!hadAccounts) offerBindUnlinkedSpaces(email)
        // Launched separately so accountAdded returns without waiting for the follow-up.
        if (entitled) scope.launch { reconcileAddedAccount(email) }
    }

    // MARK: - disconnect

    /** Build the disconnect plan for [email] from the Spaces bound to it and present it. */
    fun beginDisconnect(email: String) {
        scope.launch {
            val unnamedName = model.tr("sidebar.vault_unnamed")
            val ids = vaultIdsBoundTo(email)
            val spaces = ids.mapNotNull { id ->
                val ffi = model.registryEntry(id) ?: return@mapNotNull null
                DisconnectPlan.Space(id, StartRules.displayName(ffi, unnamedName), isOrgVault(id))
            }
            val plan = DisconnectPlan(email, spaces)
            if (model.settingsPresented.value) {
                // Close settings before the plan is shown.
                model.settingsPresented.value = false
                // The plan is published 400 ms after settings are closed.
                kotlinx.coroutines.delay(400)
            }
            disconnectPlan.value = plan
        }
    }

    /** Dismiss the disconnect plan; rolls back the pending disconnect when it is this plan's account. */
    fun cancelDisconnect() {
        val plan = disconnectPlan.value ?: return
        // Cleared first so the sheet closes at once, even when no rollback follows.
        disconnectPlan.value = null
        // Only the plan's own pending disconnect is rolled back.
        if (_info.value.disconnecting != plan.email) return
        scope.launch {
            withContext(Dispatchers.IO) { cancelDisconnectAccount(app) }
            reload()
        }
    }

    /** Carry out the presented disconnect plan: remove its Spaces, then finish the account's removal. */
    fun confirmDisconnect() {
        val plan = disconnectPlan.value ?: return
        disconnectPlan.value = null
        scope.launch {
            withContext(Dispatchers.IO) { confirmDisconnectAccount(app, plan) }
            reload()
            kotlinx.coroutines.delay(300)
            val bound = safelyRemoveSpaces(
                plan.spaces.map { it.id },
                SpaceRemovalReason.Disconnect(plan.email),
            )
            if (bound) {
                // Finish the account's removal once no Space is bound to it any more.
                if (vaultIdsBoundTo(plan.email).isEmpty()) finishAccountRemoval(plan.email) else reload()
            } else {
                // The removal did not complete.
                withContext(Dispatchers.IO) { clearDisconnectingAccount(app) }
                reload()
            }
        }
    }

    /**
     * Handle a disconnect left unfinished: while its account is still connected, ask whether to
     * continue it; otherwise clean it up.
     */
    suspend fun resumeDisconnectIfNeeded() {
        reload()
        val email = _info.value.disconnecting
        // An empty value means no disconnect is pending.
        if (email.isEmpty()) return
        // Still connected: ask before continuing. Otherwise the account is already gone and the
        // leftover state is cleaned up without asking.
        if (_info.value.account(email) != null) {
            resumeDisconnectEmail.value = email
            return
        }
        withContext(Dispatchers.IO) { resumeDisconnectIfNeeded(app) }
        reload()
    }

    /** Start a fresh disconnect for the resumed account, unchanged from the manual path. */
    fun continueResumedDisconnect() {
        val email = resumeDisconnectEmail.value ?: return
        resumeDisconnectEmail.value = null
        beginDisconnect(email)
    }

    /** Decline resuming the disconnect, then reload. */
    fun declineResumeDisconnect() {
        resumeDisconnectEmail.value = null
        scope.launch {
            withContext(Dispatchers.IO) { declineResumeDisconnect(app) }
            reload()
        }
    }

    suspend fun finishAccountRemoval(email: String) {
        applyingAccountChange {
            finishAccountRemoval(app, email)
        }
        // Skipped when the account change throws.
        model.org.forget(email)
    }

    /**
     * Entry point for an Org removal: starts [safelyRemoveSpaces] in the background so callers aren't
     * suspended on the whole removal. Only one removal runs at a time — a second request while one
     * is running is dropped.
     */
    fun startOrgRemoval(ids: List<String>, reason: SpaceRemovalReason) {
        // This is an early drop only; the flag is set inside safelyRemoveSpaces, which checks it
        // again and refuses non-disconnect reasons.
        if (removalRunning) return
        scope.launch { safelyRemoveSpaces(ids, reason) }
    }

    /**
     * Remove the Spaces in [ids] that are bound to the reason's account, one at a time: flush the
     * open editors when it is the active Space, let an open session sync for up to 30 s, ask about
     * changes still unshared when the reason asks, then delete the folder. A disconnect waits for a
     * running removal; any other reason is refused while one runs. Returns false when refused or
     * cancelled.
     */
    suspend fun safelyRemoveSpaces(ids: List<String>, reason: SpaceRemovalReason): Boolean {
        // Only a disconnect waits for a running removal; other reasons are refused.
        if (removalRunning) {
            if (reason !is SpaceRemovalReason.Disconnect) return false
            // A disconnect polls every 300 ms until the running removal has cleared the flag in
            // its finally block.
            while (removalRunning) kotlinx.coroutines.delay(300)
        }
        removalRunning = true
        val account = reason.account
        // This set only drives spacesBeingRemoved. The loop below rechecks each id itself, because
        // bindings can change while it is suspended on a sync wait or a question. With an empty
        // account nothing is affected, nothing is deleted and the call returns true.
        val affected = ids.filter { id ->
            account.isNotEmpty() && model.registryEntry(id) != null &&
                vaultAccount(id) == account
        }
        val affectedVaultIds = affected.toSet()
        // Mark the affected Spaces as being removed.
        spacesBeingRemoved.value = spacesBeingRemoved.value + affectedVaultIds
        try {
            if (account.isNotEmpty()) {
                val unnamedName = model.tr("sidebar.vault_unnamed")
                // Spaces whose folder was deleted and whose registry entry is gone.
                var removedCount = 0
                for (id in ids) {
                    val ffi = model.registryEntry(id) ?: continue
                    if (vaultAccount(id) != account) continue
                    val name = StartRules.displayName(ffi, unnamedName)
                    removalProgress.value = model.trf("accounts.disconnect_progress", "name" to name)
                    // Only the active Space has open editors to flush; with no vault loaded, it
                    // counts as flushed.
                    val flushed = if (id == model.activeVaultId.value) {
                        model.vault.value?.flushEditorsAndAutosaves() ?: true
                    } else {
                        true
                    }
                    val s = model.sessions[id]
                    if (s != null) syncOnceForRemoval(s, 30_000)
                    val unsynced = if (flushed) unsharedChanges(id) else null
                    // Ask unless the Space is known to have no unshared changes.
                    if (unsynced != 0u && reason.asks) {
                        when (askUnshared(name, unsynced)) {
                            UnsharedAnswer.DELETE -> {}
                            UnsharedAnswer.KEEP -> {
                                spacesBeingRemoved.value = spacesBeingRemoved.value - id
                                // A disconnect also unbinds the kept Space.
                                if (reason is SpaceRemovalReason.Disconnect) runCatching { setVaultAccount(id, "") }
                                continue
                            }
                            // The finally block still resets the removal state; Spaces deleted
                            // earlier in this loop stay deleted.
                            UnsharedAnswer.CANCEL_ALL -> return false
                        }
                    }
                    // Delete only if the Space is still bound to the account.
                    if (model.registryEntry(id) != null && vaultAccount(id) == account) {
                        model.deleteVaultFolder(id)
                        // Counted only when the delete really removed the registry entry; this
                        // count alone decides whether the org-removed notice is shown.
                        if (model.registryEntry(id) == null) removedCount++
                    }
                }
                reload()
                if (reason is SpaceRemovalReason.OrgRemoved && removedCount > 0) {
                    notice.value = model.trf("accounts.org_removed", "account" to reason.account)
                }
            }
            return true
        } finally {
            // Reset the removal state on every exit.
            removalRunning = false
            removalProgress.value = null
            // Only this call's own ids are cleared, so marks added by other callers survive; ids
            // answered KEEP were already taken out.
            spacesBeingRemoved.value = spacesBeingRemoved.value - affectedVaultIds
            // With no vault unlocked, settle the start screen.
            if (!model.isUnlocked.value) {
                model.refreshActiveVaultId()
                model.settleStartScreen()
            }
        }
    }

    /** Ask the person about one Space's unshared changes and suspend for their answer. */
    private suspend fun askUnshared(name: String, count: UInt?): UnsharedAnswer {
        // A later call overwrites the slot.
        val question = UnsharedQuestion(name, count)
        unsharedQuestion.value = question
        try {
            return question.reply.await()
        } finally {
            // Clear the slot only while it still holds this question.
            if (unsharedQuestion.value === question) unsharedQuestion.value = null
        }
    }

    /** A Space's count of unshared changes: null when its session is not open or not unlocked. */
    private suspend fun unsharedChanges(id: String): UInt? {
        val s = model.sessions[id] ?: return null
        if (!s.isUnlocked.value) return null
        val sessionApp = s.app
        return withContext(Dispatchers.IO) { unsharedChangesForRemoval(sessionApp) }
    }

    /**
     * For an unlocked session whose sync is running, wait up to [timeoutMs] for its pending count
     * to reach zero, polling once a second.
     */
    private suspend fun syncOnceForRemoval(s: VaultSession, timeoutMs: Long) {
        if (!s.isUnlocked.value) return
        val sessionApp = s.app
        // Nothing to wait for unless the session's sync is running.
        val running = withContext(Dispatchers.IO) { isSyncRunning(sessionApp) }
        if (!running) return
        // Wall-clock deadline: with 30_000 ms the loop makes at most about 30 reads, one per
        // second, and a slow read can run past the deadline.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            val pending = withContext(Dispatchers.IO) { unsharedChanges(sessionApp) }
            // A null count also ends the wait, so an unreadable count never holds the removal for
            // the full timeout.
            if (pending == null || pending == 0u) break
            kotlinx.coroutines.delay(1000)
        }
    }

    /**
     * Clean up after a revoked account: delete the local Spaces still bound to it and, once none
     * remain, finish the account's removal and report it.
     */
    suspend fun cleanUpRevokedAccount(email: String) {
        for (id in vaultIdsBoundTo(email)) {
            if (model.registryEntry(id) == null) continue
            // Remove only Spaces whose account still matches.
            if (vaultAccount(id) == email) {
                // The flush result is not consulted here and no unshared-changes question is
                // asked; the folder is deleted either way.
                if (id == model.activeVaultId.value) model.vault.value?.flushEditorsAndAutosaves()
                model.deleteVaultFolder(id)
            }
        }
        // Some Spaces are still bound: only refresh the maps.
        if (vaultIdsBoundTo(email).isNotEmpty()) {
            reload()
            return
        }
        finishAccountRemoval(email)
        reload()
        notice.value = model.trf("security.cleaned_revoked", "account" to email)
    }
}
