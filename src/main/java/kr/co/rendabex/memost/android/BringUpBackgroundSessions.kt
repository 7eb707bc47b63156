package kr.co.rendabex.memost.android

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [ids] 의 등록 보관함마다 캐시된 핸들로 백그라운드 세션을 띄운다.
 * 각각을 checkUnlock 으로 검증하고, sessions[id] = VaultSession(…)을 꽂은 뒤
 * enqueueSyncStart(session) 킥 + security.refreshLater.
 *
 *  - 등록 항목이 없거나, 캐시된 비밀번호도 없고 [wrapped] 에도 없으면 건너뛴다.
 *  - cachedHandle 이 비어있으면 건너뛰고, checkUnlock 실패면 해당 핸들 release 후 다음.
 *  - lockGeneration 불일치·잠김(루프 도중 잠금) → 핸들 drop, 세션 부착 금지.
 *  - 이중 부트스트랩/재등록 가드: sessions[id] != null 또는 registryEntry==null → 핸들 drop.
 *  - [wrapped] = 캐시된 비밀번호가 없어도 열 수 있는 보관함 id 집합.
 * @param gen 시작 시 스냅샷한 lockGeneration.
 * @param allowDevice 검증 시 기기 잠금 해제 허용 여부.
 */
suspend fun AppModel.bringUpBackgroundSessions(
    ids: List<String>, wrapped: Set<String>, gen: Int, allowDevice: Boolean,
): Unit = coroutineScope {
    for (id in ids) {
        val ffi = registryEntry(id) ?: continue
        // Without a cached password or an entry in wrapped, the vault cannot be opened here, so it
        // is skipped.
        if (!vaultHasCachedPassword(id) && !wrapped.contains(id)) continue
        val app = cachedHandle(id) ?: continue
        // cachedHandle 이 비어있지 않아도 쓸 수 있는 핸들인지 먼저 확인한다.
        val ok = withContext(Dispatchers.IO) {
            unlockCheck(ffi, allowDevice, app, this@bringUpBackgroundSessions)
        }
        if (!ok) {
            withContext(Dispatchers.IO) { lockHandleFirst(app) }
            continue
        }
        // 이 보관함을 지금 여는 게 여전히 유효한가(세대가 바뀌지 않았는가). 아니면 그 사이
        // 잠금이 지나간 것이니 sessions[id] 에 절대 붙이지 않는다(핸들만 drop).
        if (gen != lockGeneration || !_isUnlocked.value ||
            sessions[id] != null || registryEntry(id) == null
        ) {
            // Checked again after the IO suspension, since a lock or another bring-up may have
            // happened meanwhile; the handle is dropped and never attached.
            withContext(Dispatchers.IO) { lockHandleSecond(app) }
            continue
        }
        val session = VaultSession(id, ffi.path, app, context, viewModelScope)
        wire(session)
        // 백그라운드로 막 열린 보관함을 최근 사용 목록에 기록(실패는 무시).
        runCatching { vaults.touchOpened(id) }
        reloadRegistry()
        // 핸들 후속 작업은 IO 에서 따로 돌린다.
        launch(Dispatchers.IO) { bootstrapAndRefresh(this@bringUpBackgroundSessions, id, app) }
        // Sync is started only after the session is wired and the registry reloaded.
        enqueueSyncStart(session)
        security.refreshLater(id)
    }
}
