package kr.co.rendabex.memost.android

import android.os.Build
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.concurrent.Executors
import uniffi.memost_ffi.FoundVaultFfi
import uniffi.memost_ffi.JoinStatusFfi
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostException
import uniffi.memost_ffi.VaultEntryFfi
import uniffi.memost_ffi.vaultPeekPhrase
import uniffi.memost_ffi.vaultScanBase

// 가입·만들기·복구 흐름. 가입 요청 호출은 단일 워커에서 직렬화.
private val joinLane: ExecutorCoroutineDispatcher =
    Executors.newSingleThreadExecutor { r -> Thread(r, "memost-join").apply { isDaemon = true } }
        .asCoroutineDispatcher()

/**
 * Only an exact string match with the default path gets the device label. Any other base shows its
 * last segment, so "/x/vaults" shows as "vaults".
 */
fun AppModel.baseLabel(base: String, s: Strings): String =
    if (base == defaultBasePath) s.fmt("create.base_on_device", "device" to Build.MODEL, "folder" to "memost")
    else File(base).name

/// 화면에 보일 결과 문구 — "<기본 위치> ▸ <이름>" 꼴.
fun AppModel.shownVaultPath(base: String, name: String, s: Strings): String =
    baseLabel(base, s) + " ▸ " + name

fun AppModel.shownPath(path: String, s: Strings): String {
    if (path.isEmpty()) return path
    val f = File(path)
    // For example, "/a/b/v" gives baseLabel("/a/b") = "b", which shows as "b ▸ v". A path with no
    // parent gets base "".
    return shownVaultPath(f.parent ?: "", f.name, s)
}

suspend fun AppModel.startJoinRequest(phrase: String, ownerPassword: String?, name: String, email: String, fromBackup: Boolean = false, account: String = "") {
    val p = pending; val dev = deviceDisplayName
    // Any previous discovery is stopped before the new one becomes current, so at most one
    // NsdDiscovery is held at a time.
    stopJoinDiscovery()
    val discovery = NsdDiscovery(context)
    JoinDiscovery.current = discovery
    // Join calls all run on the single "memost-join" thread, so a status poll or cancel never
    // overlaps a send in progress.
    withContext(joinLane) {
        p.setJoinAccount(account)
        if (fromBackup) p.joinSendFromBackup(phrase, ownerPassword, email, name, dev, discovery)
        else p.joinSend(phrase, ownerPassword, email, name, dev, discovery)
    }
}

suspend fun AppModel.joinStatusNow(): JoinStatusFfi =
    withContext(joinLane) { pending.joinStatus() }

suspend fun AppModel.cancelJoinRequestNow() {
    val p = pending
    withContext(joinLane) { runCatching { p.joinCancel() } }
    stopJoinDiscovery()
}

// 결과를 기다리지 않는 fire-and-forget 취소.
fun AppModel.cancelJoinRequest() {
    viewModelScope.launch { cancelJoinRequestNow() }
}

// 가입 요청을 멈추고 탐색을 내린다.
suspend fun AppModel.stopJoinRequest() {
    val p = pending
    withContext(joinLane) { runCatching { p.joinStop() } }
    stopJoinDiscovery()
}

fun AppModel.stopJoinDiscovery() {
    val d = JoinDiscovery.current ?: return
    // The reference is cleared before stopping, so a stop that throws still leaves no stale
    // discovery behind.
    JoinDiscovery.current = null
    runCatching { d.stop() }
}

// 보관함 설정 JSON 에 키 하나를 쓴다 — 읽기에 실패하면 빈 객체에서 시작한다.
private fun writeVaultSetting(app: MemostApp, key: String, value: Any) {
    // If the stored settings can't be parsed, every other key is lost and only this key is
    // written.
    val json = runCatching { JSONObject(app.getSettingsJson()) }.getOrElse { JSONObject() }
    json.put(key, value)
    app.setSettingsJson(json.toString())
}

/** 가입 마무리: 보관함을 만들거나 기존 보관함에 합류시킨 뒤 열고 동기화를 시작한다. */
suspend fun AppModel.finishJoin(path: String, password: String, phrase: String, name: String, email: String, intoExisting: Boolean, account: String? = null) {
    stopJoinRequest()
    val p = pending
    withContext(Dispatchers.IO) {
        if (intoExisting) p.joinExistingVault(path, password)
        else { File(path).mkdirs(); p.createJoiningVault(path, password, phrase) }
    }
    // A null from the promotion is reported as a locked vault.
    val s = promotePendingInBackground(path) ?: throw MemostException.Locked()
    // 본인 작성자를 입힌다. 실패하면 가입을 되돌린다 — "열렸는데 이름이 없는" 보관함을 남기지 않는다.
    try {
        withContext(CoreQueue.writes) {
            s.app.vaultAdoptIdentity(name, email, deviceDisplayName, platformTag)
        }
    } catch (e: Throwable) {
        removeVault(s.vaultId)
        throw IllegalStateException(tr("join.adopt_failed_message").replace("{error}", errorText(e)))
    }
    adoptAsDefaultAuthorIfUnset(name)
    // 가입한 보관함은 LAN 동기화를 켠다.
    withContext(Dispatchers.IO) { runCatching { writeVaultSetting(s.app, "sync_lan_enabled", true) } }
    accounts.bindCreatedVault(s.vaultId, account)
    openRestored(s.vaultId)
    enqueueSyncStart(s)
    // Joining an existing vault shows its notes once refreshed; its writes arrive through the sync
    // started above. This runs in the background, so finishJoin returns without waiting for it.
    if (intoExisting) viewModelScope.launch {
        vault.value?.refreshInBackground()
    }
    // 끝낸 뒤에 빈 기본 폴더를 정리한다.
    cleanUpDefaultVaultDirIfUnused(path)
    bringUpBackgroundSessions()
    val vid = s.vaultId
    // An empty password is passed on as null.
    viewModelScope.launch { security.afterSpaceOpened(vid, password.takeIf { it.isNotEmpty() }, intoExisting); security.offerJoinFingerprint(vid) }
}

/// 복구된 보관함 하나로 마무리: 보관함을 만들고 기본값을 적용한 뒤
/// 본인 작성자를 입히고 레지스트리를 다시 읽는다. 보관함 ID 를 돌려준다.
suspend fun AppModel.finishRestore(
    path: String, password: String, phrase: String, name: String, email: String,
    remember: Boolean, orgVault: Boolean = false, account: String = ""
): String {
    // The join request is stopped first, so nothing on the join lane is still talking to peers
    // while the vault is created.
    stopJoinRequest()
    val p = pending
    withContext(Dispatchers.IO) {
        File(path).mkdirs()
        p.createJoiningVault(path, password, phrase)
    }
    val s = promotePendingInBackground(path) ?: throw MemostException.Locked()
    withContext(Dispatchers.IO) {
        val id = s.vaultId
        // A failure here is not caught and ends the restore. The account binding and remembered
        // password below fail silently.
        p.vaultRestoreApplyDefaults(id)
        if (account.isNotEmpty()) runCatching { p.vaultSetAccount(id, account) }
        if (remember && password.isNotEmpty()) runCatching { p.rememberPassword(password) }
        // 기본값 적용 뒤에 건다.
        if (orgVault) runCatching { p.setOrgVault(id, true) }
    }
    enqueueSyncStart(s)
    // 본인 작성자를 입힌다.
    withContext(CoreQueue.writes) { p.vaultAdoptIdentity(name, email, deviceDisplayName, platformTag) }
    adoptAsDefaultAuthorIfUnset(name)
    withContext(Dispatchers.IO) { runCatching { vaults.touchOpened(s.vaultId) } }
    reloadRegistry()
    // 복구가 끝난 뒤에 빈 기본 폴더를 정리한다.
    cleanUpDefaultVaultDirIfUnused(path)
    return s.vaultId
}

/// 새 보관함을 만든 뒤 본인을 소유자 작성자로 확정하고 계정에 묶는다.
suspend fun AppModel.createVaultAsOwner(path: String, password: String, name: String, email: String, account: String? = null): String? {
    val record = createVaultShowingPhrase(path, password)
    claimIdentityAsOwner(name, email)
    // 만들어진 보관함을 계정에 묶는다.
    accounts.bindCreatedVault(session?.vaultId, account)
    return record
}

/// 기본 저장 위치의 보관함 후보를 읽는다. 기본으로는 등록된 보관함을 뺀다.
suspend fun AppModel.scanDefaultBase(includeRegistered: Boolean = false): List<FoundVaultFfi> {
    val base = defaultBasePath
    val found = withContext(Dispatchers.IO) {
        ensureDefaultBaseDir()
        // A failed scan reads as no vaults found.
        runCatching { vaultScanBase(base) }.getOrElse { emptyList() }
    }
    if (includeRegistered) return found
    // 등록된 보관함은 빼고 남은 발견만 돌려준다.
    val known = registry.value.map { it.vaultId }.toSet()
    return found.filter { it.vaultId !in known }
}

// 이미 등록된 보관함들의 비밀구문(정규화, 빈 값 제외).
suspend fun AppModel.registeredPhrasesLocked(): Set<String> {
    val paths = registeredVaultPaths()
    return withContext(Dispatchers.IO) {
        // Vaults whose phrase can't be read are skipped. Empty normalized phrases are dropped, so
        // an empty phrase never matches.
        paths.mapNotNull { runCatching { vaultPeekPhrase(it.path) }.getOrNull() }
            .map(StartRules::normalizedPhrase).filter { it.isNotEmpty() }.toSet()
    }
}

/// 설정을 다시 읽고, 잠금 해제된 세션마다 동기화를 멈췄다가 다시 시작한다.
suspend fun AppModel.restartAllSessionSync() {
    withContext(Dispatchers.IO) { settings.reload() }
    // The sessions are copied first, so changes to the map during the restarts don't affect the
    // loop. Locked sessions are left as they are.
    for (s in sessions.values.toList()) {
        if (s.isUnlocked.value) { s.stopSync(); enqueueSyncStart(s) }
    }
}

/// 잠금 화면을 다른 보관함으로 옮긴다. 그 보관함이 이미 잠금 해제돼 있으면 바로 열고,
/// 아니면 잠금 화면을 새 대상으로 갈아 끼운다.
fun AppModel.retargetLockScreen(entry: VaultEntryFfi) {
    val s = sessions[entry.vaultId]
    if (s != null && s.isUnlocked.value) {
        viewModelScope.launch {
        openRestored(entry.vaultId)
        bringUpBackgroundSessions() }
    } else { lockScreenPath.value = entry.path; setStartRoute(StartRoute.OPEN) }
}
