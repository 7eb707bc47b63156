package kr.co.rendabex.memost.android

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import uniffi.memost_ffi.JoinRequestFfi
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostException
import uniffi.memost_ffi.removeEmptyDefaultVaultDir
import uniffi.memost_ffi.setPreferredExtractionVault

class AppModel(application: Application) : AndroidViewModel(application) {
    /** 아직 세션이 되지 않은(열기/생성 중인) 핸들. */
    @Volatile
    private var pending: MemostApp = MemostApp()

    /** 활성 볼트 id. */
    private val _activeVaultId = MutableStateFlow<String?>(null)

    /** 활성(열린) 볼트. 없으면 null. */
    private val _vault = MutableStateFlow<VaultModel?>(null)

    /** 열린 볼트가 있는가. */
    private val _isUnlocked = MutableStateFlow(false)

    /** 활성 볼트의 가입요청 목록. */
    private val _joinRequests = MutableStateFlow<List<JoinRequestFfi>>(emptyList())

    private val settings = SettingsStore(application)

    private val security = SecurityModel(application)

    private fun activate(s: VaultSession) {
        _activeVaultId.value = s.vaultId
        settings.setApp(s.app)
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
        withContext(Dispatchers.IO) { app.openVaultIncludingRemovedMemoIds(path, password, remember) }
        sessionAfterOpening(app, path)
        finishUnlock(typedPassword = password, byHand = true)
        saveLastVaultPath(path)
        security.startStartPassIfNeeded(bringUpBackgroundSessions())
    }

    suspend fun createVaultLocal(path: String, password: String) {
        // Reads the volatile handle once, so every step below uses the same handle.
        val app = pending
        withContext(Dispatchers.IO) { app.createVaultWithoutIdBackup(path, password) }
        sessionAfterOpening(app, path)
        withContext(Dispatchers.IO) { app.finishOpeningLocalIdentity() }
        session?.let { startSession(it) }
        saveLastVaultPath(path)
        cleanUpDefaultVaultDirIfUnused(path)
    }

    /** 볼트를 만들고 금고키 문구를 반환한다. 문구를 못 읽으면 null. */
    suspend fun createVaultShowingPhrase(path: String, password: String): String? {
        val app = pending
        withContext(Dispatchers.IO) { app.createVaultWithoutIdBackupShowingPhrase(path, password) }
        sessionAfterOpening(app, path)
        withContext(Dispatchers.IO) { app.finishOpeningIdentityShowingPhrase() }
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
                h.setupPassword(password)
                h.exportIdToCloud()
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
        withContext(Dispatchers.IO) { app.createJoiningLocked(path, password, phrase) }
        sessionAfterOpening(app, path)
        withContext(Dispatchers.IO) { app.finishOpeningJoining() }
        session?.let { startSession(it) }
        saveLastVaultPath(path)
        cleanUpDefaultVaultDirIfUnused(path)
    }

    /** 기존 볼트에 합류해 연다. */
    suspend fun joinExisting(path: String, password: String) {
        val app = pending
        withContext(Dispatchers.IO) { app.joinExistingVaultLocked(path, password) }
        sessionAfterOpening(app, path)
        finishUnlock()
        saveLastVaultPath(path)
    }

}
