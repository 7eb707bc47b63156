package kr.co.rendabex.memost.android

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.viewModelScope
import java.io.File
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import uniffi.memost_ffi.MemostApp

class OrgModel internal constructor(internal val model: AppModel) {

    // MARK: 상태

    private val _byAccount = MutableStateFlow<Map<String, OrgInfo>>(emptyMap())
    val byAccount = _byAccount.asStateFlow()

    private val _info = MutableStateFlow<OrgInfo?>(null)
    val info = _info.asStateFlow()

    private val _joinMessage = MutableStateFlow("")
    val joinMessage = _joinMessage.asStateFlow()

    /** 세션마다 걸어 둔 동기화 훅. 이미 감싼 세션을 다시 감싸지 않으려고 기억한다. */
    private val wrapped = WeakHashMap<VaultSession, WeakReference<() -> Unit>>()

    private var syncRefreshAt: Long? = null

    /** 코어가 Pro 권리를 새로고침한 마지막 시각 ms */
    @Volatile
    private var proLastRefresh: Long? = null

    private var loopJob: Job? = null

    @Volatile
    private var lastRefresh: Long? = null

    private var joinRunning = false

    private val scope get() = model.viewModelScope

    init {
        // 부팅이 끝나면 주기 루프를 건다.
        scope.launch {
            // Waits for the first false value of booting, so the loop starts once per model.
            model.booting.first { !it }
            startLoop()
        }
        // 세션 목록이 바뀔 때마다 동기화 훅을 다시 건다.
        scope.launch {
            model.sessionsTick.collect { hookSessions() }
        }
        val observer = ReconcileObserver(this)
        // A registration failure is swallowed; reconcileIfStale then runs only through the loop
        // and sync hooks. The matching removal runs when the model is closed.
        runCatching {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
            model.addCloseable(ObserverRemover(observer))
        }
    }

    private companion object {
        const val DEFAULT_LEAF = "memost vault"

        /** 조인을 멈추는 등록 vault 수 */
        const val MAX_VAULTS = 8

        /** 조인 상태가 이 중 하나면 더 기다리지 않고 포기한다. */
        val JOIN_DEAD_ENDS = setOf(
            "denied", "failed", "wrong-phrase", "wrong-owner-password",
            "use-owner-mode", "all-peers-outdated", "no-owner",
        )

        /**
         * 사용자가 고른 folder leaf 한 segment.
         *
         * 비었거나 `.`, `..`이거나 `/`, `:`, `\`, 경로 구분 문자가 들어 있으면 null.
         */
        fun validFolderName(raw: String): String? {
            val name = raw.trim()
            if (name.isEmpty() || name == "." || name == "..") return null
            // Example: "  Team  " gives "Team"; "a/b", "..", and "   " give null.
            return if (name.any { it == '/' || it == ':' || it == '\\' || it == File.separatorChar }) null else name
        }
    }

    // MARK: 정보 적용

    fun infoForVault(vaultId: String): OrgInfo? {
        val account = model.accounts.effectiveAccountById.value[vaultId] ?: return null
        return _byAccount.value[account]
    }

    /** 실제로 달라졌을 때만 내보낸다. */
    private fun publish(next: Map<String, OrgInfo>) {
        val cur = _byAccount.value
        // _info always mirrors the default email's entry. It is null when that email has no entry.
        if (next != cur) _byAccount.value = next
        val me = next[model.accounts.info.value.defaultEmail]
        if (me != _info.value) _info.value = me
    }

    private fun setFor(email: String, info: OrgInfo?) {
        val cur = _byAccount.value.toMutableMap()
        if (info != null) cur[email] = info else cur.remove(email)
        publish(cur)
    }

    /** 계정을 정리할 때 남은 org 정보 한 조각을 뺀다. */
    fun forget(email: String) {
        setFor(email, null)
    }

    // MARK: 동기화 갱신 연결

    /** 세션의 vault 변경 콜백을 감싸 동기화 뒤 조직 정보를 다시 본다. */
    internal fun hookSessions() {
        for (session in model.sessions.values.toList()) {
            val previous = session.onVaultChanged
            // Identity check: a session is skipped only while its callback is still the hook
            // stored here. If something else replaces onVaultChanged, that new callback is wrapped
            // and chained. The WeakHashMap lets closed sessions drop out without explicit removal.
            if (previous != null && wrapped[session]?.get() === previous) continue
            val hook: () -> Unit = {
                previous?.invoke()
                refreshAfterSync(session.vaultId)
            }
            session.onVaultChanged = hook
            wrapped[session] = WeakReference(hook)
        }
    }

    // MARK: 정보 동기화

    /** 가입 계정 목록으로 정보 지도를 한 번에 다시 만든다. */
    suspend fun reloadInfo() {
        val emails = model.accounts.info.value.accounts.map { it.email }
        val next = withContext(Dispatchers.IO) { reloadInfoMap(emails, model.app) }
        publish(next)
    }

    /** 정보 지도를 백그라운드에서 다시 만든다. */
    fun reload() {
        scope.launch { reloadInfo() }
    }

    // MARK: 주기 되새김

    /** 주기 루프를 건다. 이미 돌고 있으면 아무것도 하지 않는다. */
    fun startLoop() {
        if (loopJob?.isActive == true) return
        loopJob = scope.launch {
            // 남아 있는 해지 정리가 있으면 먼저 이어 간다.
            model.accounts.resumeDisconnectIfNeeded()
            while (isActive) {
                reconcile()
                // 한 시간마다 되새김한다.
                delay(3_600_000)
            }
        }
    }

    /** 동기화 뒤 vault가 조직 계정에 묶여 있으면 그 계정을 되새김한다. 1분 안의 반복은 건너뛴다. */
    fun refreshAfterSync(vaultId: String) {
        scope.launch {
            val app = model.app
            val (bound, account) = withContext(Dispatchers.IO) { refreshAfterSyncVault(app, vaultId) }
            // Unbound vaults return before the throttle check, so they never consume the 60 s
            // window.
            if (!bound || account.isEmpty()) return@launch
            val now = System.currentTimeMillis()
            val last = syncRefreshAt
            // One shared timestamp throttles all vaults together, not each vault. A sync at
            // 10:00:00 reconciles; a sync of any vault at 10:00:30 is skipped.
            if (last != null && now - last < 60_000) return@launch
            syncRefreshAt = now
            reconcile(account)
        }
    }

    /** 마지막 갱신이 한 시간보다 오래됐거나 없으면 되새김한다. */
    fun reconcileIfStale() {
        // The newer of the two timestamps counts. With both null, or the newer older than
        // 3,600,000 ms (one hour), a reconcile runs on foreground.
        val last = listOfNotNull(lastRefresh, proLastRefresh).maxOrNull()
        if (last != null && System.currentTimeMillis() - last <= 3_600_000) return
        scope.launch { reconcile() }
    }

    // MARK: 되새김

    suspend fun reconcile() {
        // 계정 목록을 새로 읽은 뒤 계정마다 되새김한다.
        model.accounts.reload()
        val emails = model.accounts.info.value.accounts.map { it.email }
        emails.forEach { reconcile(it) }
    }

    /** 한 계정의 권리와 조직 정보를 되새김한다. */
    suspend fun reconcile(email: String) {
        // 해지 중인 계정은 건너뛴다.
        if (email.isEmpty() || model.accounts.info.value.disconnecting == email) return
        val app = model.app
        // 기기 등록이 폐기됐으면 계정을 정리하고 끝낸다.
        val deviceStatus = withContext(Dispatchers.IO) { reconcileDeviceStatus(app, email) }
        // A revoked device ends here, before entitlement or org state is fetched.
        if (deviceStatus == "revoked") {
            model.accounts.cleanUpRevokedAccount(email)
            setFor(email, null)
            return
        }
        // 갱신 전 권리 상태를 기억해 둔다.
        val before = model.accounts.info.value.account(email)?.entitled
        val refreshed = withContext(Dispatchers.IO) { reconcileRefreshed(app, email) }
        if (refreshed) proLastRefresh = System.currentTimeMillis()
        // 계정을 다시 읽고 권리가 바뀌었으면 알린다.
        model.accounts.reload()
        val after = model.accounts.info.value.account(email)?.entitled
        // If the account vanished during reload, after is null and no change is announced.
        if (after != null && after != before) model.accounts.syncAccountDidChange(email)

        // 조직 상태를 가져온다.
        val raw = withContext(Dispatchers.IO) { reconcileRaw(app, email) } ?: return

        // 그사이 계정이 정리됐으면 멈춘다.
        model.accounts.reload()
        // When the account was removed meanwhile, lastRefresh is not advanced.
        if (model.accounts.info.value.account(email) == null) return
        lastRefresh = System.currentTimeMillis()
        // 상태 전이(코어 판정 문자열)
        val state = raw.optString("state")
        // Every state except "ok" clears the info, but only "none" also removes bound org vaults.
        if (state != "ok") {
            // none: 조직이 없어졌으면 그 계정에 묶인 조직 vault를 정리한다.
            if (state == "none") {
                setFor(email, null)
                val orphaned = model.accounts.vaultIdsBoundTo(email).filter { model.accounts.isOrgVault(it) }
                if (orphaned.isNotEmpty()) {
                    model.accounts.startOrgRemoval(orphaned, SpaceRemovalReason.OrgRemoved(email))
                }
            }
            // 그 밖의 상태도 정보를 지운다.
            else setFor(email, null)
            return
        }

        // 스냅샷이 있으면 정보를 적용한다.
        val snapshot = raw.optJSONObject("snapshot")
        // "ok" without a snapshot clears the info too.
        setFor(email, if (snapshot != null) OrgInfo.decode(snapshot) else null)

        // 이 계정을 쓰는 열린 세션을 정리하고, 정리한 것이 있으면 화면의 vault를 새로 읽는다.
        val vaultIds = model.accounts.vaultIdsUsing(email).toSet()
        val sessions = model.sessions.filterKeys { it in vaultIds }.values.map { it.app }
        val purged = withContext(Dispatchers.IO) { reconcilePurged(sessions) }
        if (purged > 0) model.vault.value?.refreshInBackground()

        // 관리자가 아니면 멤버 vault를 공유에 맞춘다.
        val info = _byAccount.value[email] ?: return
        // Admins keep their vaults as they are; only members are matched to the shares.
        if (info.isAdmin) return
        reconcileMemberVaults(info, email)
    }

    // MARK: vault 조정

    /** 조직 공유와 등록된 vault를 맞춘다. 한 번에 하나만 돈다. */
    private suspend fun reconcileMemberVaults(info: OrgInfo, email: String) {
        // A second call while one is running returns at once rather than queueing. The finally
        // block clears the flag even when a join throws.
        if (joinRunning) return
        joinRunning = true
        try {
            // 등록된 vault의 phrase를 읽는다.
            val registryVaults = model.registry.value.filter { it.vaultId.isNotEmpty() }
            val phrases = withContext(Dispatchers.IO) { reconcileMemberVaultsPhraseById(registryVaults) }
            val openPhrases = phrases.values.toSet()
            val freshPhrases = info.shares.map { OrgInfo.normalizedPhrase(it.phrase) }.toSet()

            // 조직이 더는 공유하지 않는 phrase의 조직 vault는 정리한다.
            val revokedOrgVaults = model.accounts.vaultIdsBoundTo(email)
                .filter { model.accounts.isOrgVault(it) }
                .mapNotNull { vaultId ->
                    phrases[vaultId]?.takeIf { phrase -> phrase !in freshPhrases }?.let { vaultId }
                }
            if (revokedOrgVaults.isNotEmpty()) {
                model.accounts.startOrgRemoval(revokedOrgVaults, SpaceRemovalReason.OrgShareRevoked(email))
            }

            // 아직 열지 않은 공유만 남긴다.
            val pending = info.shares.filter { share ->
                val phrase = OrgInfo.normalizedPhrase(share.phrase)
                // Shares whose phrase normalizes to empty are never joined.
                phrase.isNotEmpty() && phrase !in openPhrases
            }
            if (pending.isEmpty()) {
                if (_joinMessage.value.isNotEmpty()) _joinMessage.value = ""
                return
            }
            // 잠겨 있고 등록된 vault가 있으면 건드리지 않는다.
            if (!model.isUnlocked.value && model.registry.value.isNotEmpty()) return

            // vault 상한 안에서 공유마다 조인한다.
            val author = email.trim().lowercase()
            val memberName = model.settings.defaultAuthor.ifEmpty { author.substringBefore('@') }
            var remaining = pending.size
            for (share in pending) {
                // The cap is re-read before each join, so vaults added earlier in this loop count.
                // With 7 registered and 3 pending, only one join runs.
                if (model.registry.value.count { it.vaultId.isNotEmpty() } >= MAX_VAULTS) break
                // The count shown goes down with each attempt: 3, then 2, then 1, whether or not
                // the join succeeded.
                _joinMessage.value = model.tr("org.join_status").replace("{n}", remaining.toString())
                orgJoin(share, author, memberName, email)
                remaining -= 1
            }
            _joinMessage.value = ""
        } finally {
            joinRunning = false
        }
    }

    /** 조인을 취소하고 탐색을 멈춘다. 취소 실패는 무시한다. */
    internal fun orgJoinCancel(discovery: NsdDiscovery, pending: MemostApp) {
        runCatching { pending.joinCancel() }
        discovery.stop()
    }

    private suspend fun orgJoin(
        share: OrgInfo.Share,
        email: String,
        name: String,
        account: String,
    ): Boolean {
        // 조인 요청을 보낸다. 보내지 못하면 탐색만 멈추고 끝낸다.
        val pending = model.pending
        val discovery = NsdDiscovery(model.context)

        fun cancel() = orgJoinCancel(discovery, pending)

        val requested = withContext(Dispatchers.IO) {
            sendFromBackup(pending, account, share, email, name, this@OrgModel, discovery)
        }
        if (!requested) {
            discovery.stop()
            return false
        }

        // 1초 간격으로 최대 45번 승인 여부를 본다.
        var granted = false
        var i = 0
        // The first check comes after 1 s and there are at most 45 checks, so the wait is about 45
        // s plus call time. A null state keeps waiting.
        delay(1_000)
        while (true) {
            val st = withContext(Dispatchers.IO) { orgJoinState(pending) }
            if (st == "granted") { granted = true; break }
            if (st != null && st in JOIN_DEAD_ENDS) break
            i += 1
            if (i >= 45) break
            delay(1_000)
        }
        if (!granted) {
            withContext(Dispatchers.IO) { cancel() }
            return false
        }

        // 공유 이름을 폴더 이름으로 쓸 수 없으면 기본 이름을 쓴다.
        val folderName = validFolderName(share.name) ?: DEFAULT_LEAF
        model.ensureDefaultBaseDir()
        val path = model.vaultPath(model.defaultBasePath, folderName)
        val target = withContext(Dispatchers.IO) { orgJoinTarget(pending, path) }
        // Any of these target results cancels the request and stops discovery before a vault is
        // created.
        if (target in listOf("same_group", "other_group", "not_empty")) {
            withContext(Dispatchers.IO) { cancel() }
            return false
        }
        discovery.stop()

        // 잠금 해제된 활성 세션이 있으면 그대로 두고, 없을 때만 새 vault를 연다.
        val joinOrigin = model.activeVaultId.value?.takeIf {
            model.isUnlocked.value && model.sessions[it] != null
        }

        try {
            withContext(Dispatchers.IO) {
                prepareJoiningVault(pending, path, share)
            }

            // If the requester was swapped during finish, throwing sends control to the catch,
            // which cancels this requester's join.
            if (model.pending !== pending) error("requester replaced")
            val session = model.promotePendingInBackground(path) ?: error("no session")
            val vaultId = session.vaultId

            withContext(Dispatchers.IO) {
                finishOrgJoin(joinOrigin, this@OrgModel, vaultId, share, session, account)
            }
            // phrase 기록은 코어 쓰기 큐에서 직렬화한다.
            withContext(CoreQueue.writes) {
                adoptOrgIdentity(session, name, email, this@OrgModel)
            }
            model.adoptAsDefaultAuthorIfUnset(name)

            // 즉시 한 번 동기화를 건다.
            model.enqueueSyncStart(session)
            withContext(Dispatchers.IO) {
                enforceOrg(this@OrgModel, vaultId, session)
            }
            model.reloadRegistry()
            model.accounts.reload()
            // Only opened when no unlocked session was active, so an open vault is not replaced.
            if (joinOrigin == null) model.openRestored(vaultId)
            return true
        } catch (e: Exception) {
            withContext(Dispatchers.IO) {
                runCatching { pending.joinCancel() }
            }
            return false
        }
    }
}
