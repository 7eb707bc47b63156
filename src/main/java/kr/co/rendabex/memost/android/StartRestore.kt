/*
 * Signs a user in to an account, fetches that account's vault backups, and lets them queue the
 * backups for restore on this device. RestoreVaultsFlow moves through SIGN_IN, then load(), which
 * picks LIST, EMPTY or CREATE. addToRail appends PendingRestore items to model.pendingRestores and
 * sets model.restorePrompt to the first one. RestorePromptHost shows one RestorePendingSheet for
 * each prompt. In the sheet, bring() files a join request and polls it. When access is granted,
 * finishPendingRestore attaches the vault, drops that item from pendingRestores and sets the
 * prompt to the next item, so items are handled one at a time in queue order.
 */
package kr.co.rendabex.memost.android

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Normalizes the phrase before matching, so two spellings that normalize alike count as the same
 * vault. Registered wins over pending: a phrase found in both sets is PRESENT.
 */
private fun rowState(phrase: String, registered: Set<String>, pending: Set<String>): RowState {
    val key = StartRules.normalizedPhrase(phrase)
    return when {
        key in registered -> RowState.PRESENT
        key in pending -> RowState.PENDING
        else -> RowState.AVAILABLE
    }
}

/**
 * The exhaustive when over RowState means adding a state will not compile until it gets a string
 * key here.
 */
private fun stateKey(state: RowState): String = when (state) {
    RowState.PRESENT -> "restore.state_present"
    RowState.AVAILABLE -> "restore.state_available"
    RowState.PENDING -> "restore.state_pending"
}

// ── 계정 복구 — 로그인 후 백업 목록에서 금고를 레일에 올린다 ─────────────────

@Composable
fun RestoreVaultsFlow(model: AppModel, nav: StartNav) {
    val s = LocalStrings.current
    val context = LocalContext.current
    // Starts at SIGN_IN. Only load() and the EMPTY page's create button move it on.
    var phase by remember { mutableStateOf(RestorePhase.SIGN_IN) }
    // Filled only by a successful load(), already sorted by order, then name. A failed load keeps
    // the previous list.
    var rows by remember { mutableStateOf(listOf<BackupRow>()) }
    // 백업 목록 응답의 link_host / host 정보 — 호스트 안내 한 줄에 쓴다.
    var linkHost by remember { mutableStateOf(false) }
    // Set by load() from the backup list response. Used below to pick the host line key and to
    // fill its {name} placeholder.
    var hostIsThisDevice by remember { mutableStateOf(false) }
    var hostName by remember { mutableStateOf("") }
    // One error line shared by every phase. signIn, load, addToRail and the sign-up and reset
    // buttons clear it before they act.
    var error by remember { mutableStateOf<String?>(null) }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // signingIn covers the credential call and loading covers the backup fetch. Both block
    // canSignIn, and signIn clears signingIn only after load has set loading, so the button stays
    // disabled the whole time.
    var signingIn by remember { mutableStateOf(false) }
    var loading by remember { mutableStateOf(false) }

    // 로그인 결과로 채워진다.
    var accountEmail by remember { mutableStateOf("") }
    // Passed to CreateMode.Account when the flow switches to CREATE.
    var accountName by remember { mutableStateOf("") }
    // 응답의 `other_devices` — 없거나 null 이면 null 로 둔다. 0 일 때만 빈 목록에서 곧장 만들기로 간다.
    var otherDevices by remember { mutableStateOf<Int?>(null) }
    // EMPTY 에서 "이전에 쓰던 계정" 을 골랐는가.
    var existingAnswered by remember { mutableStateOf(false) }

    // 이 기기에 이미 등록된 금고의 비밀구문 집합.
    var registered by remember { mutableStateOf(setOf<String>()) }
    // Disables the join button while joinOrg is running.
    var orgBusy by remember { mutableStateOf(false) }
    // Set when joinOrg's reconcile leaves the registry size unchanged. Reset at the start of each
    // attempt.
    var orgFailed by remember { mutableStateOf(false) }

    // Collected as state, so rows here switch between pending and available when the prompt sheet
    // adds or removes queue items.
    val pendingRestores by model.pendingRestores.collectAsState()
    val orgByAccount by model.org.byAccount.collectAsState()
    // Looked up by accountEmail, which stays empty until sign-in succeeds. Before that this is
    // normally null and no shares show.
    val orgInfo = orgByAccount[accountEmail]
    val orgJoinMessage by model.org.joinMessage.collectAsState()
    // Remembered once, so later changes to model.defaultBasePath do not move the folder shown or
    // queued during this flow.
    val base = remember { model.defaultBasePath }

    // 관리자가 아닌 조직 계정이 받은 공유 금고 중 비밀구문이 있는 것.
    val orgShares = orgInfo?.takeIf { !it.isAdmin }?.shares?.filter { it.phrase.isNotEmpty() }.orEmpty()
    // Rebuilt on every recomposition from the collected queue. Code running inside coroutines
    // reads model.pendingRestores.value instead.
    val pendingSet = pendingRestores.map { StartRules.normalizedPhrase(it.phrase) }.toSet()
    // Only controls whether the add-to-rail button appears. addToRail recomputes its own list.
    val addable = rows.filter { rowState(it.phrase, registered, pendingSet) == RowState.AVAILABLE }
    // The email must normalize to a non-null value. The password only has to be non-empty; it is
    // never trimmed.
    val canSignIn = !signingIn && !loading &&
        StartRules.normalizedEmail(email) != null && password.isNotEmpty()

    // 공유 금고의 "이미 여기에 있음" 판정은 등록된 비밀구문 집합으로 한다.
    fun orgSharePresent(phrase: String): Boolean =
        StartRules.normalizedPhrase(phrase) in registered

    /** 추가할 수 있는 백업을 남은 자리만큼 복구 대기열에 올린다. */
    fun addToRail() {
        // Reads the queue flow directly instead of pendingSet, so a call from load() in the same
        // coroutine sees items queued moments earlier.
        val pending = model.pendingRestores.value.map { StartRules.normalizedPhrase(it.phrase) }.toSet()
        val snapshot = rows.filter { rowState(it.phrase, registered, pending) == RowState.AVAILABLE }
        // Returns without touching error when nothing is available.
        if (snapshot.isEmpty()) return

        // 레일은 8칸 — 등록된 금고와 대기 중인 복구를 함께 센다.
        val room = StartRules.MAX_VAULTS - model.registry.value.size - model.pendingRestores.value.size
        // Example: with a limit of 8, 5 registered vaults and 2 pending restores, room is 1, so
        // only the first available row in sort order is queued. At 0 or below, nothing is queued
        // and the limit message appears.
        if (room <= 0) {
            error = s.fmt("restore.limit", "count" to StartRules.MAX_VAULTS)
            return
        }
        error = null
        // Set before queuing, so the prompt sheet puts each vault under this folder. The sheet
        // falls back to defaultBasePath when this is empty.
        model.pendingRestoreBase = base
        // Appends to the existing queue rather than replacing it. Each item records accountEmail
        // so the sheet restores it under the signed-in account.
        model.pendingRestores.value = model.pendingRestores.value + snapshot.take(room).map { vault ->
            PendingRestore(
                vaultId = vault.vaultId,
                name = vault.name,
                phrase = vault.phrase,
                icon = vault.icon,
                color = vault.color,
                account = accountEmail,
            )
        }
        // Navigation is told first. Then the prompt is pointed at the queue head, which may be an
        // older item rather than one just added.
        nav.onRestoreQueued()
        // 첫 대기 항목의 비밀번호 창을 띄운다.
        model.restorePrompt.value = model.pendingRestores.value.firstOrNull()
    }

    // Fetches the list, reconciles org shares, refreshes the registered phrases and prepares the
    // base folder, all before picking a phase. UI state is written only from the calling
    // coroutine.
    suspend fun load() {
        loading = true
        error = null
        val app = model.app
        // Captured once, so every step of this call uses the same account even if accountEmail
        // changes meanwhile.
        val target = accountEmail
        // FFI 는 네트워크를 탄다. 화면 상태는 메인에서만 바꾼다.
        val list = withContext(Dispatchers.IO) {
            // runCatching wraps both the network call and the JSON parse, so a malformed response
            // becomes a failure like a network error.
            runCatching { JSONObject(app.accountBackupList(target)) }
        }
        list.onSuccess {
            // Missing flags default to false and a missing host name to empty, which still yields
            // a valid host line.
            linkHost = it.optBoolean("link_host", false)
            hostIsThisDevice = it.optBoolean("host_is_this_device", false)
            hostName = it.optJSONObject("host")?.optString("name", "") ?: ""
            val arr = it.optJSONArray("vaults")
            // A missing vaults array gives zero entries, and entries that are not objects are
            // skipped by mapNotNull.
            val fetched = (0 until (arr?.length() ?: 0)).mapNotNull { i -> arr?.optJSONObject(i) }
                .map { o ->
                    BackupRow(
                        vaultId = o.optString("vault_id"),
                        name = o.optString("name"),
                        phrase = o.optString("phrase"),
                        icon = o.optString("icon"),
                        color = o.optString("color"),
                        order = o.optInt("order", 0),
                    )
                }
            // Example: rows with (order, name) pairs (1,"b"), (0,"c"), (0,"a") end up as (0,"a"),
            // (0,"c"), (1,"b"). A missing order counts as 0.
            rows = fetched.sortedWith(compareBy({ r -> r.order }, { r -> r.name }))
        }
        // On failure rows keep their old value and the error text is shown. The steps below still
        // run.
        list.onFailure { error = model.errorText(it) }
        // Reconciling can register shared vaults, so the registered phrase set is read only after
        // it.
        model.org.reconcile(target)
        registered = model.registeredPhrasesLocked()
        // 기본 보관 폴더를 미리 만들어 둔다.
        withContext(Dispatchers.IO) { model.ensureDefaultBaseDir() }
        loading = false

        if (error != null) return  // 실패는 위 [error] 한 줄이다 — 화면을 바꾸지 않는다.
        // Reads the org map flow fresh instead of the composition's orgShares, which was computed
        // before this coroutine's reconcile.
        val orgShares = model.org.byAccount.value[target]
            ?.takeIf { !it.isAdmin }?.shares?.filter { it.phrase.isNotEmpty() }.orEmpty()
        // 개인 백업도 공유 금고도 없으면 다른 기기가 없다고 확인된 때만 만들기로 간다.
        if (rows.isEmpty() && orgShares.isEmpty()) {
            // Only an explicit count of 0 goes straight to creation. An unknown count (null) or
            // any other number shows EMPTY, which offers both choices.
            phase = if (otherDevices == 0) RestorePhase.CREATE else RestorePhase.EMPTY
            return
        }
        // Set before any auto-queuing, so the LIST page is current when navigation is notified.
        phase = RestorePhase.LIST

        // 추가할 수 있는 백업이 있으면 곧장 레일에 올린다.
        val pending = model.pendingRestores.value.map { StartRules.normalizedPhrase(it.phrase) }.toSet()
        // Available backups are queued automatically. If the rail is full, addToRail leaves the
        // limit error on the LIST page instead.
        if (rows.any { rowState(it.phrase, registered, pending) == RowState.AVAILABLE }) {
            addToRail()
        }
    }

    // Runs the credential call off the main thread. On success it stores the account fields,
    // restarts account workers and calls load() in the same coroutine.
    fun signIn() {
        // Repeats the button's enabled check, because the password field's done action reaches
        // here without one.
        if (!canSignIn) return
        error = null
        signingIn = true
        // The email is only trimmed here; the password is sent exactly as typed.
        val mail = email.trim()
        val secret = password
        model.viewModelScope.launch {
            val app = model.app
            // 로그인 직전의 계정 맵 — 로그인 뒤 워커 재기동에 넘긴다.
            val localsBefore = model.accounts.effectiveAccountById.value
            // Captured before sign-in, so the bind offer below depends on whether any account
            // existed before this login.
            val hasAccountsBefore = model.accounts.info.value.accounts.isNotEmpty()
            // The credential request runs on the IO dispatcher. Its result is handled back in the
            // launching coroutine.
            val result = withContext(Dispatchers.IO) { recoverySignIn(app, mail, secret) }
            result.onSuccess {
                // 입력한 비밀번호는 여기서 지운다 — 화면에 남기지 않는다.
                password = ""
                accountEmail = it.optString("email")
                accountName = it.optString("name")
                // A missing key or a JSON null becomes null (unknown). Otherwise the value is kept
                // as read by optInt.
                otherDevices = if (it.has("other_devices") && !it.isNull("other_devices")) {
                    it.optInt("other_devices")
                } else {
                    null
                }
                // Cleared before load() starts, but load sets loading first, so canSignIn stays
                // false until the fetch ends.
                signingIn = false
                // Gets the account map from before sign-in, as captured above.
                model.accounts.restartSpaces(localsBefore)
                // 로그인 전에 계정이 없었을 때만 연결되지 않은 공간의 바인딩을 제안한다.
                if (!hasAccountsBefore) model.accounts.offerBindUnlinkedSpaces(accountEmail)
                // Runs in the same coroutine, so the phase stays SIGN_IN, with the loading note
                // shown, until the fetch finishes.
                load()
            }
            // The password is kept on failure so the user can retry without retyping it.
            result.onFailure {
                error = model.errorText(it)
                signingIn = false
            }
        }
    }

    /** 조직 공유 금고를 맞춘다 — 레지스트리가 늘었으면 닫고, 아니면 실패를 알린다. */
    fun joinOrg() {
        // Clears the previous failure so the note hides while a new attempt runs.
        orgFailed = false
        orgBusy = true
        val target = accountEmail
        model.viewModelScope.launch {
            // Success is judged only by registry growth. Example: 3 vaults before and 4 after
            // closes the flow; 3 and 3 shows the failure note.
            val before = model.registry.value.size
            model.org.reconcile(target)
            // Refreshed so each share's present/available label updates after the reconcile.
            registered = model.registeredPhrasesLocked()
            orgBusy = false
            if (model.registry.value.size > before) nav.onCancel() else orgFailed = true
        }
    }

    // CREATE replaces the whole flow with the creation screen for the signed-in account. The
    // return skips the when below.
    if (phase == RestorePhase.CREATE) {
        CreateVaultFlow(model, CreateMode.Account(accountEmail, accountName), nav.onCancel)
        return
    }

    // Any phase other than SIGN_IN and EMPTY, in practice LIST, falls to the else page.
    when (phase) {
        RestorePhase.SIGN_IN -> FlowPage(s["login.title"], onBack = nav.onCancel) {
            Footnote(s["login.desc"])
            PlainField(
                value = email,
                onValue = { email = it },
                placeholder = s["login.email"],
                true,
            )
            PasswordField(
                value = password,
                onValue = { password = it },
                placeholder = s["login.password"],
                // enter 누름 = 버튼과 같은 signIn().
                onDone = { signIn() },
            )
            Button(onClick = { signIn() }, modifier = Modifier.fillMaxWidth(), enabled = canSignIn) {
                SignInButtonLabel(s, signingIn)
            }
            // Shown here because the phase stays SIGN_IN until load() picks the next page.
            if (loading) Footnote(s["login.loading"])
            error?.let { ErrorLine(it) }
            // 새 계정 만들기 — 외부 브라우저로 연다.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(s["login.signup_prompt"], color = MaterialTheme.colorScheme.onSurfaceVariant)
                // Opens the sign-up page in an external activity. FLAG_ACTIVITY_NEW_TASK allows
                // starting it from a non-activity context, and runCatching swallows a failure such
                // as no app able to handle the link.
                TextButton(onClick = {
                    error = null
                    runCatching {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("https://accounts.example/accounts/signup/"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    }
                }) { SignUpLabel(s) }
            }
            // 비밀번호 재설정 — 외부 브라우저로 연다.
            TextButton(onClick = {
                error = null
                runCatching {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://accounts.example/accounts/password/reset/"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            }) { ResetPasswordLabel(s) }
        }
        // Reached only after load() finds no backups and no org shares. With onBack null, the
        // cancel button is the only way out.
        RestorePhase.EMPTY -> FlowPage(s["login.empty_title"], onBack = null) {
            LabeledValue(s["settings.pro_email"], accountEmail)
            Text(s["login.empty_question"])
            Button(onClick = { phase = RestorePhase.CREATE }, modifier = Modifier.fillMaxWidth()) {
                CreateVaultLabel(s)
            }
            // Only reveals the retry and join options below; it changes no account state.
            OutlinedButton(onClick = { existingAnswered = true }, modifier = Modifier.fillMaxWidth()) {
                ExistingAccountLabel(s)
            }
            if (existingAnswered) {
                Footnote(s["login.existing_hint"])
                // Reruns the full load(). If backups now exist, the phase moves to LIST; if not,
                // the phase is chosen again by the same rules.
                TextButton(onClick = {
                    model.viewModelScope.launch { load() }
                }, enabled = !loading) { ExistingAccountLink(s) }
                // Sends the user to the separate join route instead of restoring from backups.
                TextButton(onClick = { nav.onRoute(StartRoute.JOIN) }) { JoinLabel(s) }
            }
            TextButton(onClick = nav.onCancel) { CancelLabel(s) }
            error?.let { ErrorLine(it) }
        }
        else -> FlowPage(s["restore.title"], onBack = null) {
            // This page is reached after load() finds at least one backup or org share.
            LabeledValue(s["settings.pro_email"], accountEmail)
            Text(s["restore.unlocked_after"], style = MaterialTheme.typography.bodySmall)
            Text(s["restore.notes_warning"], style = MaterialTheme.typography.bodySmall)
            // 호스트 안내 1줄 — {name} 에 호스트 이름을 넣는다.
            Footnote(s[StartRules.hostLineKey(linkHost, hostIsThisDevice)].replace("{name}", hostName))
            HorizontalDivider()
            SectionHeading(s["create.base_folder"])
            LabeledValue(s["create.base_folder"], model.baseLabel(base, s))
            Footnote(s["create.base_hint"])
            if (orgShares.isNotEmpty()) {
                HorizontalDivider()
                SectionHeading(s["restore.org_section"])
                Footnote(s["restore.org_help"])
                // Shares show only present or available. Pending is never checked, since shares
                // are not queued through addToRail.
                for (share in orgShares) {
                    // Falls back to the vault id when the share has no name, as backup rows below
                    // do.
                    val name = share.name.ifEmpty { share.vaultId }
                    val present = orgSharePresent(share.phrase)
                    LabeledValue(name, s[if (present) "restore.state_present" else "restore.state_available"])
                }
                if (orgJoinMessage.isNotEmpty()) {
                    Text(orgJoinMessage, style = MaterialTheme.typography.bodySmall)
                }
                if (orgFailed) {
                    Footnote(s["restore.org_failed"], color = MaterialTheme.colorScheme.error)
                }
                // The join button shows only while at least one share's phrase is not yet
                // registered on this device.
                if (orgShares.any { !orgSharePresent(it.phrase) }) {
                    Button(
                        onClick = { joinOrg() },
                        enabled = !orgBusy,
                    ) { JoinOrgLabel(s) }
                }
            }
            HorizontalDivider()
            SectionHeading(s["restore.title"])
            // Only true if load() reached LIST with both lists non-empty and they later emptied.
            if (rows.isEmpty() && orgShares.isEmpty()) {
                Footnote(s["restore.empty"])
            }
            // Each row's label is recomputed against the live pending set, so queued rows switch
            // to pending at once.
            for (row in rows) {
                val state = rowState(row.phrase, registered, pendingSet)
                LabeledValue(row.name.ifEmpty { row.vaultId }, s[stateKey(state)])
            }
            // Shown when rows are still available, for example after a full rail has left some
            // behind.
            if (addable.isNotEmpty()) {
                Button(
                    onClick = { addToRail() },
                    modifier = Modifier.fillMaxWidth(),
                ) { AddToRailLabel(s) }
            }
            TextButton(onClick = nav.onCancel) { RestoreCancelLabel(s) }
            error?.let { ErrorLine(it) }
        }
    }
}

// ── 비밀번호 창 ───────────────────────────────────────────────────────

/**
 * 대기 중인 복구 금고 하나를 붙이는 창을 띄운다 — 비밀번호를 받는다.
 */
@Composable
fun RestorePromptHost(model: AppModel) {
    // A null prompt composes nothing, so setting restorePrompt to null anywhere closes the sheet.
    val restore by model.restorePrompt.collectAsState()
    val current = restore ?: return
    // 복구 대상이 바뀔 때마다 창을 새로 세운다 — 이전 금고의 상태를 다음 금고가 이어받지 않게.
    key(current.vaultId) {
        // Keying on vaultId discards the password, status and runId when the prompt moves to the
        // next vault.
        RestorePendingSheet(model, current)
    }
}

/**
 * Holds the form for one queued vault. bring() starts a join request and polls it,
 * finishPendingRestore attaches the vault once access is granted, and dismiss and the cancel
 * button stop the polling or close the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RestorePendingSheet(model: AppModel, restore: PendingRestore) {
    val s = LocalStrings.current
    var ownerPassword by remember { mutableStateOf("") }
    var status by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    // Counts started requests, so a loop that a newer request has replaced stops.
    var runId by remember { mutableStateOf(0) }
    // 이 기기 기억 — 기본 ON.
    var rememberDevice by remember { mutableStateOf(true) }

    // Uses the base folder recorded by addToRail, or the default when none was recorded.
    val base = model.pendingRestoreBase.ifEmpty { model.defaultBasePath }
    // A name that fails validation falls back to a fixed folder name, so the path is always built.
    val folder = StartRules.validVaultFolderName(restore.name) ?: "memost vault"

    /** 로스터에 올릴 이름 = 설정의 기본 작성자 이름. */
    fun rosterName(): String = model.settings.defaultAuthor.trim()

    /**
     * 허가 뒤의 마무리 — 대상 폴더를 검사하고, 금고를 붙이고, 계정 백업함에 경로를 올린 뒤 연다.
     */
    suspend fun finishPendingRestore(password: String, email: String, userName: String) {
        // Computed from the same base and folder shown to the user in the path footnote.
        val path = model.vaultPath(base, folder)
        val pendingApp = model.pending
        // 대상 폴더가 이미 다른 금고에 쓰이고 있으면 붙이지 않는다.
        val target = withContext(Dispatchers.IO) {
            // A failed inspection yields an empty result, which matches none of the blocked values
            // below, so the restore goes ahead.
            runCatching { pendingApp.vaultInspectJoinTargetForGrant(path) }.getOrDefault("")
        }
        // Only these three results block the restore. Any other value, including empty, continues.
        if (target == "same_group" || target == "other_group" || target == "not_empty") {
            // 접수된 참여 요청도 함께 끊는다.
            model.cancelJoinRequestNow()
            // A same_group target gets its own message; other_group and not_empty share one.
            error = s[if (target == "same_group") "restore.same_group_here" else "restore.other_group"]
            return
        }
        val phrase = restore.phrase
        // The name from settings is preferred. The user name from the granted status is used only
        // when settings have none.
        val author = rosterName().ifEmpty { userName }
        // Returns the id of the attached vault, which the appearance, session lookup and open
        // calls below all use.
        val vaultId = model.finishRestore(path, password, phrase, author, email, rememberDevice, account = email)
        // 백업함이 들고 온 모습을 먼저 입힌다.
        model.setVaultAppearance(vaultId, null, restore.icon.ifEmpty { null }, restore.color.ifEmpty { null })
        // 이 기기에 등록된 금고 경로를 계정 백업함에 남긴다.
        val session = model.sessions[vaultId]
        val app = session?.app
        if (app != null) {
            val paths = model.registeredVaultPaths()
            withContext(Dispatchers.IO) { runCatching { app.accountBackupPush(email, paths) } }
        }
        // Removed from the queue before the next prompt is chosen, so firstOrNull below cannot
        // pick this vault again.
        model.pendingRestores.value = model.pendingRestores.value.filter { it.vaultId != restore.vaultId }
        model.openRestored(vaultId)
        model.bringUpBackgroundSessions()
        // 다음 대기 금고로 — 없으면 창이 닫힌다.
        model.restorePrompt.value = model.pendingRestores.value.firstOrNull()
    }

    /**
     * 참여 요청을 내고 상태를 1초마다 확인한다 — 허가되면 금고를 붙인다.
     */
    fun bring() {
        // Mirrors the button's enabled state, so the password field's done action cannot start a
        // second run while one is busy.
        if (busy || ownerPassword.isBlank()) return
        // 레일이 가득 차 있으면 시작하지 않는다.
        if (model.registry.value.size >= StartRules.MAX_VAULTS) {
            // Only registered vaults are counted here, because this vault's own queue item already
            // holds a slot.
            error = s.fmt("restore.limit", "count" to StartRules.MAX_VAULTS)
            return
        }
        error = null
        busy = true
        // Each run takes a new id. Example: run 1 is cancelled, then run 2 starts. Run 1's loop
        // sees runId 2, exits and leaves busy and error alone.
        val run = ++runId
        // Captured, so edits to the field during polling do not change the password the loop sends
        // or finishes with.
        val ownerPw = ownerPassword
        model.viewModelScope.launch {
            // 항목에 담긴 계정으로 복구한다 — 비어 있으면 기본 계정.
            model.accounts.reload()
            val account = restore.account.ifEmpty { model.accounts.info.value.defaultEmail }
            val email = StartRules.normalizedEmail(account)
            // With no usable email no request is sent, and busy is cleared so the form can be used
            // again.
            if (email == null) {
                error = s["error.bad_email"]
                busy = false
                return@launch
            }
            try {
                model.startJoinRequest(restore.phrase, ownerPw, rosterName(), email, true, email)
                var retriedWrongPhrase = false
                // The loop ends only on a grant, on a state that returns to the form, when busy
                // is cleared elsewhere, or when a newer request starts. dismiss() and the cancel
                // button clear busy, so polling stops at the next check, within about one second.
                while (busy && runId == run) {
                    // After this suspending call, runId is checked again, so a replaced run does
                    // not write status.
                    val st = model.joinStatusNow()
                    if (runId != run) break
                    status = StartRules.restoreStatusKey(st.state, st.message)
                    when {
                        // A grant finishes the restore inside the try block, so a failure there
                        // reaches the catch and shows as an error.
                        st.state == "granted" -> {
                            finishPendingRestore(ownerPw, email, st.userName)
                            break
                        }
                        // Only the first wrong-phrase refiles the request. A second one is left to
                        // the branches below.
                        st.state == "wrong-phrase" && !retriedWrongPhrase -> {
                            // 첫 wrong-phrase 는 한 번 다시 접수한다.
                            retriedWrongPhrase = true
                            model.cancelJoinRequestNow()
                            status = ""
                            model.startJoinRequest(restore.phrase, ownerPw, rosterName(), email, true, email)
                        }
                        // States that return to the form cancel the request and end the loop. The
                        // status key stays visible in the error color once busy clears.
                        StartRules.returnsToForm(st.state) -> {
                            model.cancelJoinRequestNow()
                            break
                        }
                        else -> delay(1000)
                    }
                }
            } catch (t: Throwable) {
                // Only the newest run reports errors, so a replaced run cannot overwrite the
                // current run's message.
                if (runId == run) error = model.errorText(t)
            }
            // A replaced run leaves busy alone, because the newer run owns it.
            if (runId == run) busy = false
        }
    }

    /** 닫기 — 진행 중이면 참여 요청을 취소한다. */
    fun dismiss() {
        // Clearing busy makes a running loop stop at its next check.
        if (busy) {
            model.cancelJoinRequest()
            busy = false
        }
        // Closing leaves the item in pendingRestores, so it stays queued and the rail still counts
        // it.
        model.restorePrompt.value = null
    }

    ModalBottomSheet(
        onDismissRequest = { dismiss() },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .padding(horizontal = 24.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                restore.name.ifEmpty { restore.vaultId },
                style = MaterialTheme.typography.titleLarge,
            )
            Text(s["restore.pending_desc"], style = MaterialTheme.typography.bodySmall)
            Footnote(s["restore.notes_warning"])
            Footnote(s.fmt("create.vault_path", "path" to model.shownVaultPath(base, folder, s)))
            PasswordField(
                value = ownerPassword,
                onValue = { ownerPassword = it },
                placeholder = s["restore.owner_password"],
                onDone = { bring() },
            )
            Footnote(s["restore.owner_password_hint"])
            ToggleRow(s["lockscreen.remember_device"], rememberDevice, onToggle = { rememberDevice = it })
            // The enabled state matches bring()'s own guard on busy and a blank password.
            Button(
                onClick = { bring() },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy && ownerPassword.isNotBlank(),
            ) { PendingConfirmLabel(s, busy) }
            if (status.isNotEmpty()) {
                // A status shown while busy is progress. Once the loop has stopped, any status
                // left is an end state and shows in the error color.
                Footnote(s[status], color = if (busy) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error)
            }
            error?.let { ErrorLine(it) }
            // 진행 중이면 요청을 중단하고, 아니면 창을 닫는다.
            TextButton(onClick = {
                if (busy) {
                    // Stopping keeps the sheet open on the same vault so the user can retry. Only
                    // a second press, with busy false, closes it.
                    model.cancelJoinRequest()
                    status = ""
                    busy = false
                } else {
                    // Closes the sheet without removing the item from the queue.
                    model.restorePrompt.value = null
                }
            }) { PendingCancelLabel(s, busy) }
        }
    }
}
