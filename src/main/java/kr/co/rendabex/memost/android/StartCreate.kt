/*
 * Builds the start screens for making and opening a vault in Compose. CreateVaultFlow collects a
 * new vault's form, LocalStartFlow scans the default folder and lets the user pick a found vault
 * or fall back to the create form, and OpenVaultFlow opens a vault from a typed or picked path.
 * All three keep their form in remembered state and run file and vault lookups on Dispatchers.IO
 * inside LaunchedEffect blocks. The creating, opening and unlocking work itself goes to AppModel,
 * and the asynchronous calls are launched on its viewModelScope. Below them are small row, button
 * and hint composables, plus helpers that read or write a MutableState passed to them.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.FoundVaultFfi
import uniffi.memost_ffi.vaultWrapKind

/**
 * Renders one form for the three CreateMode cases. It hands the fields to createVaultFlowCreate as
 * state holders, so that call can write error, busy and createdPhrase back into this screen. Once
 * createdPhrase is set, formOk turns false, so the form cannot be submitted again, and the phrase
 * box appears. The box's Done button calls model.commitCreatedSession.
 */
@Composable
fun CreateVaultFlow(model: AppModel, mode: CreateMode, onBack: () -> Unit) {
    val strings = LocalStrings.current
    val clipboard = LocalClipboardManager.current
    val isAccount = mode is CreateMode.Account
    val isFull = mode == CreateMode.Full

    // The default base path is read only once, when the form first composes, so every path the
    // form builds uses that same base.
    val base = remember { model.defaultBasePath }
    val vaultName = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    // Stays null until creation produces a phrase. A non-null value both disables the create
    // button and shows the phrase box.
    val createdPhrase = remember { mutableStateOf<String?>(null) }
    val keepBackup = remember { mutableStateOf(true) } // 토글은 계정 생성에서만 보인다
    // target and cloudKind hold the two strings that cloudTargetFor returns for the current path,
    // and both are empty while there is no path. StartRules turns them into footnotes and into the
    // blocked flag.
    val target = remember { mutableStateOf("") }
    val cloudKind = remember { mutableStateOf("") }
    // A null value means no account has been chosen yet. The first effect fills it in, and a later
    // pick replaces it.
    val accountPick = remember { mutableStateOf<String?>(null) }

    // Runs once when the form enters composition. Each prefill checks that its field is still
    // empty or null first, so it never overwrites what the user has typed. The base folder is
    // ensured before suggestedVaultName is given that base to derive a name from.
    LaunchedEffect(Unit) {
        // 선택된 계정이 없으면 폼의 기본 계정으로 선택
        if (accountPick.value == null) accountPick.value =
            model.accounts.initialFormAccount(mode)
        // 파일 I/O를 메인 스레드에서 분리
        withContext(Dispatchers.IO) { model.ensureDefaultBaseDir() }
        // Full mode skips the suggested name and leaves the field empty for the user.
        if (!isFull && vaultName.value.isEmpty()) {
            val defaultName = strings.get("create.default_name")
            val taken = withContext(Dispatchers.IO) { StartRules.suggestedVaultName(base, defaultName) }
            vaultName.value = taken
        }
        // 계정 생성: 소유자 이름을 계정명(없으면 기본 작성자)으로 미리 채움
        if (isAccount && name.value.isEmpty()) {
            // The cast cannot fail, because isAccount is true only for CreateMode.Account. An
            // empty preset falls back to the default author from the settings.
            val preset = (mode as CreateMode.Account).name
            name.value = preset.ifEmpty { model.settings.defaultAuthor }
        }
    }
    // validName is null when the typed name cannot serve as a folder name. The path is then "",
    // which makes formOk false and makes the next effect clear target and cloudKind. For example,
    // a blank name gives path "".
    val validName = StartRules.validVaultFolderName(vaultName.value)
    val path = if (validName == null) "" else model.vaultPath(base, validName)

    // 경로가 바뀔 때 백그라운드에서 대상 폴더 상태와 클라우드 종류를 판정.
    androidx.compose.runtime.LaunchedEffect(path) {
        // An empty path clears both results without touching the disk. Because the effect is keyed
        // on path, a new path cancels the previous run, so a slow lookup for an old path cannot
        // overwrite the results for the new one.
        if (path.isEmpty()) { target.value = ""; cloudKind.value = ""; return@LaunchedEffect }
        // The pair's first value is the target state string and its second is the cloud kind.
        withContext(Dispatchers.IO) { cloudTargetFor(path) }.let {
            target.value = it.first; cloudKind.value = it.second
        }
    }

    val blocked = StartRules.createTargetBlocks(target.value)
    // The form is ready only when it is not busy, the path is non-empty, the target is not
    // blocked, a password is entered and no phrase exists yet. Each mode then adds its owner rule:
    // Simple needs nothing more, Account needs a non-blank name, and Full needs a non-blank name
    // and email. For example, Full with name "A" and a blank email gives false. The confirm field
    // is not checked here; it is only passed on to createVaultFlowCreate.
    val formOk = !busy.value && path.isNotEmpty() && !blocked && password.value.isNotEmpty() &&
        createdPhrase.value == null && when (mode) {
        CreateMode.Simple -> true
        is CreateMode.Account -> name.value.isNotBlank()
        CreateMode.Full -> name.value.isNotBlank() && email.value.isNotBlank()
    }
    // The create button and the confirm field's Done action share this one call, so both hand the
    // same formOk value to createVaultFlowCreate.
    fun create() {
        createVaultFlowCreate(formOk, mode, strings, model, error, email, password, confirm, name,
            keepBackup, accountPick, busy, path, createdPhrase)
    }

    // Full mode gets the "create.title" heading and the base folder section, and the other modes
    // get "create.simple_title".
    FlowPage(strings.get(if (isFull) "create.title" else "create.simple_title"), onBack) {
        if (isFull) {
            Column {
                SectionHeading(strings.get("create.base_folder"))
                Spacer(Modifier.size(6.dp))
                Text(model.baseLabel(base, strings))
                Spacer(Modifier.size(6.dp))
                Footnote(strings.get("create.base_hint"))
            }
        }

        Column {
            SectionHeading(strings.get("create.vault_name"))
            Spacer(Modifier.size(6.dp))
            val nm = vaultName.value
            OutlinedTextField(
                value = nm, onValueChange = { vaultName.value = it }, singleLine = true,
                placeholder = { Text(strings.get("create.vault_name_hint")) },
                modifier = Modifier.fillMaxWidth()
            )
            // 폴더 이름으로 쓸 수 없으면 안내. 빈칸은 안내 보류.
            if (nm.isNotBlank() && validName == null) {
                Footnote(strings.get("create.vault_name_invalid"), MaterialTheme.colorScheme.error)
            }
            // The resulting path is shown only for a usable name, built by model.shownVaultPath
            // rather than from the raw path.
            if (validName != null) {
                val shown = model.shownVaultPath(base, validName, strings)
                Footnote(strings.fmt("create.vault_path", "path" to shown))
            }
            // 대상 위치에 대한 안내. 생성을 막는 경우엔 오류 색으로 보여 준다.
            val targetKey = StartRules.createTargetMessageKey(target.value)
            if (targetKey != null) {
                // For example, a target that StartRules says blocks creation is shown in the error
                // color, and any other message in onSurfaceVariant.
                val color = if (StartRules.createTargetBlocks(target.value))
                    MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
                Footnote(strings.get(targetKey), color)
            }
            // 클라우드 폴더는 막지 않되 주황 주의 고지.
            StartRules.cloudFolderMessageKey(cloudKind.value)
                ?.let { Footnote(strings.get(it), CautionOrange) }
        }
        // Account mode asks only for the owner name and shows the account's email as a note. Full
        // mode asks for both name and email, and Simple mode shows no owner fields.
        when (mode) {
            is CreateMode.Account -> {
                Column {
                    SectionHeading(strings.get("create.owner"))
                    PlainField(name.value, { name.value = it }, strings.get("create.name"))
                    Footnote(strings.fmt("create.account_owner", "email" to mode.email))
                }
            }
            CreateMode.Full -> {
                Column {
                    SectionHeading(strings.get("create.owner"))
                    PlainField(name.value, { name.value = it }, strings.get("create.name"))
                    PlainField(email.value, { email.value = it }, strings.get("create.email"),
                        true)
                }
            }
            CreateMode.Simple -> {}
        }

        // 심플 생성이 아니면 연결 계정을 고른다.
        if (mode != CreateMode.Simple) {
            // Passes "" while no account is picked yet, so the picker always receives a string.
            val current = accountPick.value ?: ""
            AccountFormPicker(model, current) { accountPick.value = it }
        }

        PasswordField(password.value, { password.value = it }, strings.get("create.password"))
        // Pressing Done on the confirm field submits the form, the same as the create button.
        PasswordField(confirm.value, { confirm.value = it }, strings.get("create.password_confirm"),
            onDone = { create() })
        Footnote(strings.get("create.password_warning"))

        // 계정 생성 경로에서만 백업 설정 노출.
        if (mode is CreateMode.Account) {
            ToggleRow(strings.get("settings.vault_backup"), keepBackup.value) { keepBackup.value = it }
            Footnote(strings.get("settings.vault_backup_desc"))
        }

        // Full mode labels the button with "create.confirm_pack" instead of "create.confirm".
        Button(
            onClick = { create() },
            modifier = Modifier.fillMaxWidth(),
            enabled = formOk,
        ) { Text(strings.get(if (isFull) "create.confirm_pack" else "create.confirm")) }
        // 생성 중에는 버튼을 잠그고 안내를 보여 준다.
        if (busy.value) {
            Footnote(strings.get("lockscreen.opening"))
        }

        error.value?.let { ErrorLine(it) }

        createdPhrase.value?.let { phrase ->
            PhraseBox {
                Text(strings.get("create.phrase_title"), fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                Text(phrase, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(10.dp))
                // Copying puts the phrase on the clipboard as an AnnotatedString and shows the
                // "toast.copied" notice.
                OutlinedButton(onClick = {
                    clipboard.setText(AnnotatedString(phrase))
                    model.notify(strings.get("toast.copied"))
                }, modifier = Modifier.fillMaxWidth()) { Text(strings.get("common.copy")) }
                Spacer(Modifier.height(8.dp))
                Text(strings.get("create.phrase_warn"), color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(8.dp))
                // Once the phrase is written down, the new space opens.
                Button(onClick = { model.commitCreatedSession() }, modifier = Modifier.fillMaxWidth()) {
                    Text(strings.get("common.done"))
                }
            }
        }
    }
}

/**
 * Used as the color of the "open.valid" footnote in OpenVaultFlow.
 */
private val Color30a46c = Color(0xFF30A46C)

// =====================================================================================
// 기기 보관소 폴더 찾기 — 기본 폴더에 보관소가 있으면 골라 열고, 없으면 만든다
// =====================================================================================

/** 기본 폴더에서 기존 보관소를 찾아 열거나, 없으면 새로 만드는 흐름. */
@Composable
internal fun LocalStartFlow(model: AppModel, nav: StartNav) {
    // The state below drives three views. While found is null a spinner shows, an empty list or
    // the creating flag shows CreateVaultFlow in Simple mode, and otherwise the list of found
    // vaults shows.
    val strings = LocalStrings.current
    // null 은 "아직 스캔 중" (로딩 스피너).
    var found by remember { mutableStateOf<List<FoundVaultFfi>?>(null) }
    // false = "폴더가 있으면 그걸 골라 연다"(기본). true = 사용자가 '새로 만들기'를 눌러 만드는 폼.
    var creating by remember { mutableStateOf(false) }
    // Tapping a row sets this and also clears the password and error, so input typed for one vault
    // never carries over to another.
    var selected by remember { mutableStateOf<FoundVaultFfi?>(null) }
    var password by remember { mutableStateOf("") }
    // Passed to model.open as its third argument for password opens, and it starts out true.
    var rememberDevice by remember { mutableStateOf(true) }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // 기기 잠금해제로 열 수 있는 보관소의 vaultId.
    var deviceWrapped by remember { mutableStateOf(emptySet<String>()) }

    // 비밀번호로 고른 보관소를 연다.
    fun open(v: FoundVaultFfi) {
        // The busy check stops a second open from launching while one is still running. busy is
        // cleared after model.open returns, whatever the outcome, and an error is shown only for
        // OpenOutcome.Failed.
        if (busy) return
        busy = true; error = null
        model.viewModelScope.launch {
            val outcome = model.open(v, password, rememberDevice)
            if (outcome is OpenOutcome.Failed) error = model.errorText(outcome.cause)
            busy = false
        }
    }

    // 기본 폴더를 스캔하고, 기기 잠금해제로 열 수 있는 보관소는 IO 디스패처에서 가려 둔다.
    LaunchedEffect(Unit) {
        // Skips the scan when a list is already present.
        if (found != null) return@LaunchedEffect
        val foundList = model.scanDefaultBase()
        // The device-unlock set is filled before found is assigned, so the list and its panels
        // appear together with that set already known. It holds the vaultId of each found vault
        // for which deviceUnlockAvailableForVaultAt returns true.
        deviceWrapped = withContext(Dispatchers.IO) {
            foundList.filter { deviceUnlockAvailableForVaultAt(it.path, it.vaultId) }
                .map { it.vaultId }.toSet()
        }
        found = foundList
    }

    val foundList = found
    // 아직 스캔 중 — 로딩만 표시.
    if (foundList == null) {
        Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
        return
    }
    // The create form's back action depends on the list. With no vaults found it leaves through
    // nav.onCancel, and otherwise it clears creating to return to the list.
    if (foundList.isEmpty() || creating) {
        // 폴더 없거나 사용자가 '새로 만들기'를 눌러 만드는 폼. 폼 안의 뒤로 = 찾기로 (폴더 있을 때만).
        CreateVaultFlow(
            model,
            CreateMode.Simple,
            if (foundList.isEmpty()) nav.onCancel else ({ creating = false }),
        )
        return
    }
    // 폴더가 있음 — 고르고 열거나, '새로 만들기'로 새 폴더를 추가한다.
    FlowPage(strings.get("local.found_title"), nav.onCancel) {
        Footnote(strings.get("local.found_desc"))
        Column {
            // Each row is tappable, and the Check icon marks the row whose vaultId matches the
            // selected vault.
            foundList.forEach { v ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clickable { selected = v; password = ""; error = null }
                        .padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(v.folderName, style = MaterialTheme.typography.titleMedium)
                        Footnote(foundSubtitle(v, strings))
                    }
                    if (selected?.vaultId == v.vaultId) Icon(Icons.Filled.Check, null, tint = MaterialTheme.colorScheme.primary)
                }
                HorizontalDivider()
            }
        }
        // A selected vault whose id is in deviceWrapped gets the device panel, which calls
        // model.open(v) with no password. Any other selected vault gets the password form, which
        // goes through open(v).
        selected?.let { v ->
            if (v.vaultId in deviceWrapped) {
                // 기기 잠금해제로 열 수 있는 보관소 — 비밀번호 없이 연다.
                DeviceUnlockPanel(busy) {
                    if (!busy) {
                        busy = true; error = null
                        model.viewModelScope.launch {
                            val outcome = model.open(v)
                            if (outcome is OpenOutcome.Failed) error = model.errorText(outcome.cause)
                            busy = false
                        }
                    }
                }
            } else {
                Text(
                    strings.fmt("local.open_password", "name" to v.folderName),
                    style = MaterialTheme.typography.bodySmall,
                )
                PasswordField(
                    password, { password = it }, strings.get("lockscreen.password"),
                    onDone = { open(v) },
                )
                ToggleRow(strings.get("lockscreen.remember_device"), rememberDevice, { rememberDevice = it })
                // The button stays disabled until a password is entered and while an open is
                // running.
                Button(
                    onClick = { open(v) },
                    enabled = !busy && password.isNotEmpty(),
                ) { Text(strings.get("lockscreen.open")) }
            }
            if (busy) Footnote(strings.get("lockscreen.opening"))
            error?.let { ErrorLine(it) }
        }
        // [새로 만들기] — 만들기 폼으로. 폼 안의 뒤로는 이 목록으로 돌아온다.
        OutlinedButton(onClick = { creating = true }) { Text(strings.get("local.create")) }
    }
}

/**
 * These one-line helpers read a MutableState passed in as a parameter, so plain functions such as
 * openVault and unlock can work with state held elsewhere.
 */
private fun readVaults(state: MutableState<List<FoundVaultFfi>>): List<FoundVaultFfi> = state.value

private fun readFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readSelected(state: MutableState<FoundVaultFfi?>): FoundVaultFfi? = state.value

private fun readPassword(state: MutableState<String>): String = state.value

private fun readRemember(state: MutableState<Boolean>): Boolean = state.value

private fun setRemember(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readBusy(state: MutableState<Boolean>): Boolean = state.value

private fun setBusy(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readErrorText(state: MutableState<String?>): String? = state.value

private fun readSelection(state: MutableState<Set<String>>): Set<String> = state.value

/** Unlocks the selected vault with the entered password; ignored while busy or without a password. */
private fun openVault(
    model: AppModel,
    busy: MutableState<Boolean>,
    password: MutableState<String>,
    error: MutableState<String?>,
    remember: MutableState<Boolean>,
    row: FoundVaultFfi,
) {
    // Returns early while busy or when the password is empty. Otherwise it clears the error, sets
    // busy, and launches model.unlock with the password and remember values read inside the
    // coroutine. Any Throwable is turned into error text by model.errorText, and busy is cleared
    // after either outcome.
    if (readBusy(busy) || readPassword(password).isEmpty()) return
    setBusy(busy, true)
    setErrorText(error, null)
    model.viewModelScope.launch {
        try {
            model.unlock(row.path, readPassword(password), readRemember(remember))
        } catch (e: Throwable) {
            setErrorText(error, model.errorText(e))
        }
        setBusy(busy, false)
    }
}

/** One tappable row in the vault list. */
@Composable
private fun FlashListRow(
    title: String,
    subtitle: String,
    mono: Boolean,
    selected: Boolean,
    secondary: Boolean,
    trailing: (@Composable () -> Unit)?,
    onClick: () -> Unit,
) {
    // The row is clipped before its background is drawn, so the fill and the border both follow
    // the medium shape. Being selected switches the fill to surfaceVariant and the border to
    // primary.
    val base = Modifier
        .fillMaxWidth()
        .clip(MaterialTheme.shapes.medium)
        .background(if (selected) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.surface)
        .border(
            1.dp,
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
            MaterialTheme.shapes.medium,
        )
    // A secondary row is drawn at 55% opacity while staying tappable.
    val rowModifier = if (secondary) base.alpha(0.55f) else base
    Row(
        modifier = rowModifier
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Titles that want a fixed-width face use the monospace family, and the others use the
            // default font; both are SemiBold.
            if (mono) {
                Text(title, style = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace), fontWeight = FontWeight.SemiBold)
            } else {
                Text(title, fontWeight = FontWeight.SemiBold)
            }
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The trailing slot is optional, and nothing is drawn after the text column when it is
        // null.
        if (trailing != null) {
            trailing()
        }
    }
}

/** A small themed text button for secondary actions. */
@Composable
private fun FlashTextButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // Passes enabled straight through to TextButton and draws the label in Medium weight.
    TextButton(onClick = onClick, enabled = enabled) {
        Text(text, fontWeight = FontWeight.Medium)
    }
}

/** The row subtitle under the vault path: the role, plus the creation date when known. */
private fun foundSubtitle(row: FoundVaultFfi, s: Strings): String {
    // A role equal to "owner" gets the owner label, and any other role string gets the participant
    // label.
    val role = s.get(if (row.role == "owner") "users.role_owner" else "users.role_participant")
    // A createdAt of 0 or less means there is no date, so only the role is returned. Otherwise the
    // result reads as the role, a middle dot, and the "local.created_on" text with the formatted
    // date.
    if (row.createdAt <= 0L) return role
    val created = s.fmt("local.created_on", "date" to formatDate(row.createdAt))
    return "$role · $created"
}

/** A keyboard-shortcut pill drawn inside a primary button. */
@Composable
private fun UnlockKeyHint(trigger: String) {
    // The pill's background is onPrimary at 15% alpha, so it stays visible on a primary-colored
    // button.
    Box(
        modifier = Modifier
            .clip(MaterialTheme.shapes.small)
            .background(MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.15f))
            .padding(horizontal = 6.dp, vertical = 2.dp),
    ) {
        Text(
            trigger,
            style = MaterialTheme.typography.labelSmall.copy(fontFamily = FontFamily.Monospace),
            color = MaterialTheme.colorScheme.onPrimary,
        )
    }
}

/// Open an existing vault. The default base is scanned for vaults, which are
/// offered in a dropdown; the entered path is checked, and the vault is
/// unlocked either by password or by the key held on this device.
@Composable
fun OpenVaultFlow(model: AppModel, nav: StartNav) {
  // The path text lives in model.lockScreenPath and is collected here. Edits and menu picks write
  // back to that model state instead of local state.
  val strings = LocalStrings.current
  val clipboard = LocalClipboardManager.current
  val rawPath by model.lockScreenPath.collectAsState()
  var password by remember { mutableStateOf("") }
  var rememberDevice by remember { mutableStateOf(true) }
  var error by remember { mutableStateOf<String?>(null) }
  var busy by remember { mutableStateOf(false) }
  // The path's vault kind and its recovery phrase, if any.
  var isVault by remember { mutableStateOf(false) }
  var phrase by remember { mutableStateOf<String?>(null) }
  // Vaults found under the default base.
  var choices by remember { mutableStateOf<List<FoundVaultFfi>>(emptyList()) }
  var menu by remember { mutableStateOf(false) }
  // Whether the vault at the path is unlocked by a key held on this device.
  var deviceWrapped by remember { mutableStateOf(false) }

  // On first entry an empty path is filled with a vault folder named "memost vault" under the
  // default base, and then the default base is scanned for the dropdown.
  LaunchedEffect(Unit) {
    if (model.lockScreenPath.value.isEmpty()) {
      model.lockScreenPath.value = model.vaultPath(model.defaultBasePath, "memost vault")
    }
    choices = model.scanDefaultBase(true)
  }
  // The trimmed path is used for lookups and unlocking, while the field keeps showing the raw
  // text.
  val path = rawPath.trim()
  // Each new path is looked up on Dispatchers.IO. vaultKindLookup supplies the valid flag and the
  // optional recovery phrase. A failure in vaultWrapKind becomes "", and only the exact value
  // "device" turns on the device panel.
  LaunchedEffect(path) {
    if (path.isEmpty()) {
      isVault = false
      phrase = null
      deviceWrapped = false
    } else {
      val (iv, ph) = withContext(Dispatchers.IO) { vaultKindLookup(path) }
      isVault = iv
      phrase = ph
      deviceWrapped = (withContext(Dispatchers.IO) { runCatching { vaultWrapKind(path) }.getOrDefault("") }) == "device"
    }
  }

  // An empty password is passed as null. rememberDevice becomes persistDeviceUnlock, and sync is
  // always requested. busy is set and cleared within this one call, and the password field is
  // emptied afterward.
  fun unlock() {
    busy = true
    error = null
    model.startVault(path, password = password.ifEmpty { null },
      persistDeviceUnlock = rememberDevice, enableSync = true)
    busy = false
    password = ""
  }

  // A device unlock always passes a null password with persistDeviceUnlock set to true.
  fun unlockWithDevice() {
    busy = true
    error = null
    model.startVault(path, password = null, persistDeviceUnlock = true, enableSync = true)
    busy = false
  }

  FlowPage(strings.get("open.title"), nav.onCancel) {
    Column {
      SectionHeading(strings.get("lockscreen.vault_path"))
      Spacer(Modifier.size(6.dp))
      OutlinedTextField(value = rawPath, onValueChange = { model.lockScreenPath.value = it }, modifier = Modifier.fillMaxWidth(), placeholder = { Text(strings.get("lockscreen.vault_path")) }, singleLine = true)
      // Vaults found under the base, offered as a menu; picking one fills in
      // the path.
      if (choices.isNotEmpty()) {
        Box {
          TextButton(onClick = { menu = true }) {
            Icon(Icons.Outlined.Folder, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(16.dp))
            Spacer(Modifier.size(6.dp))
            Text(strings.get("open.found"))
          }
          DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
            choices.forEach { c ->
              val isValid = c.role != "不明" && c.role != "不正"
              // Picking an entry fills the path, closes the menu and clears the error. The path
              // change then restarts the lookup effect.
              DropdownMenuItem(text = { VaultChoiceRow(c.path, c.role, isValid) }, onClick = {
                model.lockScreenPath.value = c.path
                menu = false
                error = null
              })
            }
          }
        }
      }
      // For a non-empty path this shows whether the lookup found a vault: valid in green, or
      // invalid in the error color.
      if (path.isNotEmpty()) {
        Footnote(
          strings.get(if (isVault) "open.valid" else "open.invalid"),
          if (isVault) Color30a46c else MaterialTheme.colorScheme.error)
      }
    }
    // Shown only when the lookup returned a phrase, and tapping the copy line puts that phrase on
    // the clipboard.
    phrase?.let { ph ->
      PhraseBox {
        Text(strings.get("open.recovery_phrase"), color = MaterialTheme.colorScheme.onSurfaceVariant, fontFamily = FontFamily.Monospace)
        Text(ph, fontFamily = FontFamily.Monospace)
        Text(strings.get("lockscreen.copy_phrase"), color = MaterialTheme.colorScheme.primary, fontFamily = FontFamily.Monospace, modifier = Modifier.clickable { clipboard.setText(AnnotatedString(ph)) })
      }
    }
    // The device panel replaces the password form for device-wrapped vaults, and it is disabled
    // while busy or when the path is empty.
    if (deviceWrapped) {
      DeviceUnlockPanel(busy || path.isEmpty(), { unlockWithDevice() })
    } else {
      Column {
        SectionHeading(strings.get("lockscreen.password"))
        Spacer(Modifier.size(6.dp))
        PasswordField(password, { password = it }, strings.get("lockscreen.password"), { unlock() })
      }
      ToggleRow(strings.get("lockscreen.remember_device"), rememberDevice) { rememberDevice = it }
      // Unlocking needs a non-empty password, a non-empty path and no unlock already running.
      val unlockEnabled = !busy && password.isNotEmpty() && path.isNotEmpty()
      Button(onClick = { unlock() }, modifier = Modifier.fillMaxWidth(), enabled = unlockEnabled) {
        Text(strings.get("lockscreen.unlock"))
      }
    }
    if (busy) Footnote(strings.get("lockscreen.syncing"))
    error?.let { ErrorLine(it) }
  }
}

/** Unlocks the vault at [path] with the device, without a password. */
private fun unlockWithDevice(
    path: String,
    model: AppModel,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // Acts only when not busy and the path is non-empty. On failure it sets the error text and
    // clears busy. On success busy is left as it is.
    if (!readBusy(busy) && path.isNotEmpty()) {
        setErrorText(error, null)
        setBusy(busy, true)
        model.viewModelScope.launch {
            runCatching { model.unlockWithDevice(path) }
                .onFailure {
                    setErrorText(error, model.errorText(it))
                    setBusy(busy, false)
                }
        }
    }
}

/** Unlocks the vault at [path] with the entered password; on failure shows the error and clears [busy]. */
private fun unlock(
    path: String,
    model: AppModel,
    busy: MutableState<Boolean>,
    password: MutableState<String>,
    error: MutableState<String?>,
    remember: MutableState<Boolean>,
) {
    // The password is copied into pw before the launch, so edits made while the coroutine runs do
    // not change what is sent. busy is cleared only when the unlock fails.
    if (!readBusy(busy) && readPassword(password).isNotEmpty() && path.isNotEmpty()) {
        setErrorText(error, null)
        setBusy(busy, true)
        val pw = readPassword(password)
        model.viewModelScope.launch {
            runCatching { model.unlock(path, pw, readRemember(remember)) }
                .onFailure {
                    setErrorText(error, model.errorText(it))
                    setBusy(busy, false)
                }
        }
    }
}

/** State setters used by LocalStartFlow. */
private fun setFoundVaults(
    s: MutableState<List<FoundVaultFfi>>,
    v: List<FoundVaultFfi>,
) {
    // These setters each assign a new value to the MutableState passed in, whatever it held
    // before.
    s.value = v
}

private fun setSelectedVault(
    s: MutableState<FoundVaultFfi>,
    v: FoundVaultFfi,
) {
    s.value = v
}

private fun setLocalName(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setLocalPath(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setLocalTags(
    s: MutableState<Set<String>>,
    v: Set<String>,
) {
    s.value = v
}

/** State mutators for the Create dialog. */
private fun setCreateTitle(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateDescription(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreatePassword(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateConfirm(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateHint(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateSalt(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateNote(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateFolder(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateTag(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun setCreateOwner(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

/** State read/write helpers used by OpenVaultFlow. */
private fun readPasswordView(s: State<String>): String = s.value

private fun setPassword(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

/**
 * openVault, unlockWithDevice and unlock use this to clear the error before they start, and to
 * show model.errorText output when they fail.
 */
private fun setErrorText(
    s: MutableState<String?>,
    v: String?,
) {
    s.value = v
}

private fun setSelectedPath(
    s: MutableState<String>,
    v: String,
) {
    s.value = v
}

private fun readDeviceFlag(s: MutableState<Boolean>): Boolean = s.value

private fun setDeviceFlag(
    s: MutableState<Boolean>,
    v: Boolean,
) {
    s.value = v
}

private fun readSelectedPath(s: MutableState<String>): String = s.value

private fun readUnlockFlag(s: MutableState<Boolean>): Boolean = s.value

private fun setUnlockFlag(
    s: MutableState<Boolean>,
    v: Boolean,
) {
    s.value = v
}

private fun readLockedFlag(s: MutableState<Boolean>): Boolean = s.value

private fun setLockedFlag(
    s: MutableState<Boolean>,
    v: Boolean,
) {
    s.value = v
}

private fun readOpenVaults(s: MutableState<List<FoundVaultFfi>>): List<FoundVaultFfi> = s.value

private fun setOpenVaults(
    s: MutableState<List<FoundVaultFfi>>,
    v: List<FoundVaultFfi>,
) {
    s.value = v
}
