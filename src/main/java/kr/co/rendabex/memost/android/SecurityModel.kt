package kr.co.rendabex.memost.android

import android.util.Log

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import uniffi.memost_ffi.vaultWrapKind

/// The protection state of spaces and the security actions on them.
///
/// Choosing "later" is recorded per action and per pending device list (`postponed`), so a changed
/// question shows up again.
class SecurityModel(private val model: AppModel) {

    /**
     * A getter rather than a stored value, so every launch goes to the model's viewModelScope and
     * is cancelled when that ViewModel is cleared.
     */
    private val scope: CoroutineScope get() = model.viewModelScope

    /// the security state of each space whose state has been read, by vault id.
    private val _byVault = MutableStateFlow<Map<String, SpaceSecurity>>(emptyMap())
    val byVault: StateFlow<Map<String, SpaceSecurity>> = _byVault.asStateFlow()

    /// the queue's "later" choices for this run (lost on relaunch, so the queue returns on its own).
    val postponed = MutableStateFlow<Set<String>>(emptySet())

    /// a notice to show once (such as the outcome of cleaning up a removed space).
    val notice = MutableStateFlow<String?>(null)

    /// the join fingerprint offered for a space (`vaultId` to fingerprint).
    val joinFingerprint = MutableStateFlow<Pair<String, String>?>(null)

    // the pending question whether to trash a removed space's local copy, and its error.
    val retire = MutableStateFlow<RetireQuestion?>(null)
    val retireError = MutableStateFlow<String?>(null)

    /// whether the start pass (including reading the wrap kinds) has finished.
    private val _startPassDone = MutableStateFlow(false)
    val startPassDone: StateFlow<Boolean> = _startPassDone.asStateFlow()

    /// spaces whose vault is wrapped with the device key, by id.
    ///
    /// Read from the vaults on `Dispatchers.IO` when the wrap kinds are refreshed, so readers get a
    /// plain memory read.
    @Volatile
    var deviceWrappedIds: Set<String> = emptySet()
        private set

    /// whether opening with the device key is allowed; cleared by `onLockAll`.
    @Volatile
    var deviceUnlockAllowed: Boolean = true

    /// ids with a security refresh currently running. A second request for the same space while
    /// one is in flight is folded into `refreshAgain` instead of dropped: the in-flight read may
    /// have started before the change that requested the refresh, so the state has to be read
    /// again.
    private val refreshing = mutableSetOf<String>()
    private val refreshAgain = mutableSetOf<String>()

    /// ids whose removed copy is being cleaned up right now, so the same copy is never cleaned up
    /// twice.
    private val cleaning = mutableSetOf<String>()

    /// record that the space is wrapped with the device key (ignored for an empty id).
    fun noteDeviceWrapped(vaultId: String) {
        if (vaultId.isEmpty()) return
        // The set is replaced, not mutated, so a reader of the volatile field always sees a whole
        // set.
        deviceWrappedIds = deviceWrappedIds + vaultId
    }

    /// forget a space's state and wrap kind.
    fun forget(vaultId: String) {
        if (_byVault.value.containsKey(vaultId)) _byVault.value = _byVault.value - vaultId
        deviceWrappedIds = deviceWrappedIds - vaultId
    }

    /// disallow device-key opens and forget every space's security state.
    fun onLockAll() {
        deviceUnlockAllowed = false
        _byVault.value = emptyMap()
    }

    /// reload which registered spaces are wrapped with the device key. The wrap kinds are read from
    /// disk, so this runs on Dispatchers.IO.
    suspend fun refreshWrapKinds() {
        val paths = model.registeredVaultPaths()
        val ids =
            withContext(Dispatchers.IO) {
                paths.mapNotNull { (vaultId, path) ->
                    if (vaultWrapKind(path) == "device") vaultId else null
                }.toSet()
            }
        // The whole set is replaced, so an id recorded by noteDeviceWrapped drops out again if its
        // vault on disk no longer reports "device".
        deviceWrappedIds = ids
    }

    /// mark the start pass as finished.
    fun markStartPassDone() {
        _startPassDone.value = true
    }

    /// run the start pass once, after `after` has finished.
    fun startStartPassIfNeeded(after: Job?) {
        // The flag is set before the launch, so a second call made while the first is still
        // waiting on `after` launches nothing.
        if (startPassStarted) return
        startPassStarted = true
        scope.launch {
            // With a null `after`, the pass starts at once.
            after?.join()
            runStartPass()
        }
    }

    /// whether the start pass has been launched.
    private var startPassStarted = false

    internal suspend fun runStartPass() {
        val pend = model.pending
        // the start work reads from disk, so run it on Dispatchers.IO.
        val paths = model.registeredVaultPaths()
        withContext(Dispatchers.IO) { runStartPass(pend, paths) }
        // which spaces open by the device key.
        refreshWrapKinds()
        // Set only after refreshWrapKinds, so anyone waiting on startPassDone already sees
        // deviceWrappedIds filled in.
        _startPassDone.value = true
        // the spaces with a session refresh their security state too.
        for (id in model.sessions.keys.toList()) refresh(id)
    }

    // MARK: space actions

    /// after a space opens: for an open by hand, apply the typed password if the space still needs
    /// a space password and record whether the space is wrapped with the device key; then refresh
    /// its security state.
    suspend fun afterSpaceOpened(
        vaultId: String,
        /// `null` if opened without a password.
        typedPassword: String?,
        /// whether the user opened the space on screen; only then is the typed password used.
        byHand: Boolean = false,
    ) {
        // Without a session there is nothing to apply or refresh, so the call returns without
        // refreshing.
        val session = model.sessions[vaultId] ?: return
        if (byHand) {
            val app = session.app
            val need = withContext(CoreQueue.writes) { migrateOpenVaultOrEmpty(app) }
            // The typed password is applied only when the core reports "space_password" and the
            // user actually typed one; an empty string counts as none.
            if (need == "space_password" && !typedPassword.isNullOrEmpty()) {
                withContext(CoreQueue.writes) { adoptSpacePassword(app, typedPassword) }
            }
            val wrap =
                withContext(Dispatchers.IO) { vaultWrapKind(session.path) }
            if (wrap == "device") noteDeviceWrapped(vaultId)
        }
        refresh(vaultId)
    }

    /// refresh the security state in the background without waiting.
    fun refreshLater(vaultId: String) {
        scope.launch { refresh(vaultId) }
    }

    suspend fun refresh(vaultId: String) {
        val currentSession = model.sessions[vaultId]
        // A space with no session keeps no security state, so any stale entry is dropped.
        if (currentSession == null) {
            forgetState(vaultId)
            return
        }
        if (vaultId in refreshing) {
            // A read is already in flight and may have started before the change this call heard
            // about. Note that the state has to be read again once it is done.
            refreshAgain += vaultId
            return
        }
        refreshing += vaultId
        try {
            while (true) {
                // Cleared before each read, so only a request that arrives during this read causes
                // another pass.
                refreshAgain -= vaultId
                val session = model.sessions[vaultId] ?: return
                // A null result means the app is locked; the loop stops and the last stored state
                // stays.
                val pair = withContext(Dispatchers.IO) {
                    readSecurity(session.app, session.path)
                } ?: return
                val sec = pair.first
                val verdict = pair.second
                // The session may have closed during the read; a closed space must not get its
                // state written back.
                if (model.sessions[vaultId] == null) return
                // the removal is verified: clean up the local copy.
                if (verdict == "verified") {
                    // A verified removal is cleaned up rather than stored, so byVault gets no
                    // entry for it here.
                    autoCleanUpRemovedSpace(vaultId)
                    return
                }
                // not verified: show the removal notice with the "tofu" verdict.
                if (verdict == "tofu") {
                    // A "tofu" verdict shows the notice and likewise stores nothing.
                    session.applyRemovedNotice("", false, "tofu")
                    return
                }
                // apply only on change (a write wakes collectors).
                if (_byVault.value[vaultId] != sec) {
                    _byVault.value = _byVault.value + (vaultId to sec)
                }
                // a refresh requested while reading: wait briefly, then read again.
                if (vaultId in refreshAgain) delay(500)
                if (vaultId !in refreshAgain) return
                refreshAgain -= vaultId
            }
        } finally {
            // Cleared even on an early return or a thrown error; a leftover id would turn every
            // later refresh into a flag that nothing reads.
            refreshing -= vaultId
        }
    }

    private fun forgetState(vaultId: String) {
        if (_byVault.value.containsKey(vaultId)) _byVault.value = _byVault.value - vaultId
    }

    /// read the lock, owner, wrap, pending device confirmations, trust and key fingerprints, plus
    /// the removal verdict. `null` while the app is locked. These are blocking FFI and disk reads,
    /// so call this off the main thread.
    internal fun readSecurity(app: uniffi.memost_ffi.MemostApp, path: String): Pair<SpaceSecurity, String>? {
        // The FFI reads below need an unlocked app, so a locked one yields null before any of them
        // run.
        if (!app.isUnlocked()) return null
        val verdict = app.removalVerification()
        return SpaceSecurity(
            trustState = app.vaultTrustState(),
            isOwnerCopy = uniffi.memost_ffi.vaultRoleLocked(path) == "owner",
            deviceWrapped = uniffi.memost_ffi.vaultWrapKind(path) == "device",
            needsSpacePassword = app.vaultNeedsSpacePassword(),
            ownerKeyUnpublished = app.vaultOwnerKeyUnpublished(),
            pendingDevices = app.vaultPendingDeviceConfirmations(),
            devices = app.vaultDevicesTrust(),
            ownerFingerprint = app.vaultOwnerKeyFingerprint(),
            deviceFingerprint = app.vaultDeviceKeyFingerprint(),
        ) to verdict
    }

    // MARK: answering the queue

    /// "later": postpone only this action.
    fun postpone(kind: SecuritySheetKind, vaultId: String) {
        // the pending devices let a changed question show up again.
        val pending = _byVault.value[vaultId]?.pendingDevices ?: emptyList()
        // The key includes the pending device list, so a later list with other devices is a
        // different key and asks again.
        postponed.value = postponed.value + SecurityRules.postponeKey(kind, vaultId, pending)
    }

    // MARK: actions

    /// run `work` on the unlocked space with `vaultId` on the write queue, then refresh its state.
    /// Throws `MemostException.Locked` when the space is not open.
    suspend fun action(vaultId: String, work: (uniffi.memost_ffi.MemostApp) -> Unit) {
        // Both a missing session and a locked one throw Locked, so callers handle a single error.
        val app = model.sessions[vaultId]?.takeIf { it.isUnlocked.value }?.app
            ?: throw uniffi.memost_ffi.MemostException.Locked()
        withContext(CoreQueue.writes) { work(app) }
        refresh(vaultId)
        // The open space's view is refreshed too, since the work may change what it shows.
        if (model.activeVaultId.value == vaultId) model.vault.value?.refreshInBackground()
    }

    /// answer a join request, signed with `password`, then refresh the sync status and the
    /// security state.
    suspend fun respondToJoinRequestSigned(reqId: String, approve: Boolean, password: String) {
        // This answers for the current session only; without one nothing is signed.
        val session = model.session ?: return
        val app = session.app
        withContext(CoreQueue.writes) { respondToJoinRequest(app, reqId, approve, password) }
        session.refreshSyncStatus()
        model.vault.value?.refreshInBackground()
        refresh(session.vaultId)
    }

    /// change the space password.
    suspend fun changeSpacePassword(oldPassword: String, newPassword: String, vaultId: String) =
        action(vaultId) { it.spacePasswordChange(oldPassword, newPassword) }

    /// the roster rows and user names for the review, read on `Dispatchers.IO`.
    suspend fun rosterForReview(vaultId: String): Pair<List<uniffi.memost_ffi.RosterReviewFfi>, Map<String, String>> {
        val app = model.sessions[vaultId]?.app ?: return emptyList<uniffi.memost_ffi.RosterReviewFfi>() to emptyMap()
        return withContext(Dispatchers.IO) { rosterForReview(app) }
    }

    /// the owner key candidates, read on `Dispatchers.IO`.
    suspend fun ownerKeyCandidates(vaultId: String): List<String> {
        val app = model.sessions[vaultId]?.app ?: return emptyList()
        return withContext(Dispatchers.IO) { loadOwnerKeyCandidates(app) }
    }

    /// the fingerprints for the override check, read on `Dispatchers.IO`.
    suspend fun overrideFingerprints(vaultId: String): OverrideFingerprints {
        val app = model.sessions[vaultId]?.app ?: return OverrideFingerprints()
        return withContext(Dispatchers.IO) { loadOverrideFingerprints(app) }
    }

    /// record the owner key fingerprint in the vault. A failure is only logged.
    suspend fun confirmOwnerFingerprint(fingerprint: String, vaultId: String) {
        try {
            action(vaultId) { it.vaultConfirmOwnerFingerprint(fingerprint) }
        } catch (t: Throwable) {
            Log.w("memost", "owner key fingerprint not confirmed: $t")
        }
    }

    /// read the join fingerprint for the space and offer it when it is not empty.
    suspend fun offerJoinFingerprint(vaultId: String) {
        val app = model.sessions[vaultId]?.app ?: return
        val line = withContext(Dispatchers.IO) { joinFingerprintOrEmpty(app) }
        // An empty line leaves any earlier offer in place.
        if (line.isNotEmpty()) joinFingerprint.value = vaultId to line
    }

    /// Trash the local copy of a space whose removal is verified and show the outcome in `notice`.
    ///
    /// No-op for a space no longer in the registry or already being cleaned up.
    suspend fun autoCleanUpRemovedSpace(vaultId: String) {
        val entry = model.registryEntry(vaultId) ?: return
        // add returns false when a cleanup for this id is already running, so the second caller
        // returns before touching anything.
        if (!cleaning.add(vaultId)) return
        // Marked for the whole cleanup and unmarked in the finally block, even if the delete
        // throws.
        model.accounts.spacesBeingRemoved.value = model.accounts.spacesBeingRemoved.value + vaultId
        try {
            val name = StartRules.displayName(entry, model.tr("sidebar.vault_unnamed"))
            // persist the open editors first when this is the active space.
            if (vaultId == model.activeVaultId.value) model.vault.value?.flushEditorsAndAutosaves()
            val cleanupError = model.deleteVaultFolder(vaultId)
            // The state is forgotten even when the space stays registered, so the deleted copy
            // shows no stale state.
            forget(vaultId)
            // still registered: report nothing.
            if (model.registryEntry(vaultId) != null) return
            val finished = model.tr("security.cleaned_removed").replace("{name}", name)
            // a cleanup failure is shown beneath the outcome.
            notice.value = if (cleanupError == null) {
                finished
            } else {
                val failed = model.tr("users.removed_cleanup_failed").replace("{error}", cleanupError)
                "$finished\n\n$failed"
            }
        } finally {
            cleaning.remove(vaultId)
            model.accounts.spacesBeingRemoved.value = model.accounts.spacesBeingRemoved.value - vaultId
        }
    }

    /// ask whether to trash the local copy of a removed space.
    /// [path] is the copy's directory; if `null` or empty, it is taken from the registry entry.
    fun askRetire(vaultId: String, path: String?) {
        if (retire.value != null) return                               // can only open one at a time
        // An empty path counts as none; with no path and no registry entry, nothing is asked.
        val resolvedPath = path?.takeIf { it.isNotEmpty() }
            ?: (model.registryEntry(vaultId) ?: return).path
        // Clears an error left over from an earlier question.
        retireError.value = null
        retire.value = RetireQuestion(vaultId, resolvedPath)
    }

    /// confirmed: move the copy to the app's trash, then remove the space.
    suspend fun trashRemovedCopy() {
        val q = retire.value ?: return
        val error = withContext(Dispatchers.IO) {
            kr.co.rendabex.memost.android.SpaceTrash.move(model.configDir, q.path)
        }
        // On failure the question stays open with the error, so the user can try again or keep the
        // copy.
        if (error != null) {
            retireError.value = model.tr("users.removed_cleanup_failed").replace("{error}", error)
            return
        }
        // The space is removed only after the move succeeded, so a failed move leaves it
        // registered.
        model.removeVault(q.vaultId)
        forget(q.vaultId)
        retire.value = null
        retireError.value = null
    }

    /// Keep the removed copy.
    fun keepRemovedCopy() {
        retire.value = null
        retireError.value = null
    }

    companion object {
        /// publish the owner key of a newly created space. A failure is only logged.
        fun publishOwnerKeyOfNewSpace(app: uniffi.memost_ffi.MemostApp, password: String) {
            // A failure is logged and swallowed, so creating the space goes on without a published
            // owner key.
            try { app.vaultPublishOwnerKey(password) } catch (t: Throwable) {
                Log.w("memost", "owner key not published for a new space: $t")
            }
        }
    }
}
