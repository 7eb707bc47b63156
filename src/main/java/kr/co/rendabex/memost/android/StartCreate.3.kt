package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun CreateVaultFlow(model: AppModel, mode: CreateMode, onBack: () -> Unit) {
    val strings = LocalStrings.current
    val clipboard = LocalClipboardManager.current
    // Account carries data and is matched by type; the other modes are compared by equality.
    val isAccount = mode is CreateMode.Account
    val isFull = mode == CreateMode.Full

    // Read once per composition, so later changes to model.defaultBasePath do not move an open
    // form.
    val base = remember { model.defaultBasePath }
    val vaultName = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val createdPhrase = remember { mutableStateOf<String?>(null) }
    val keepBackup = remember { mutableStateOf(true) } // 토글은 계정 생성에서만 보인다
    val target = remember { mutableStateOf("") }
    val cloudKind = remember { mutableStateOf("") }
    val accountPick = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) {
        // 선택된 계정이 없으면 폼의 기본 계정으로 선택
        if (accountPick.value == null) accountPick.value =
            model.accounts.initialFormAccount(mode)
        // 파일 I/O를 메인 스레드에서 분리
        withContext(Dispatchers.IO) { model.prepareDefaultBase() }
        // Runs after the IO step above and fills only an empty field, so a name typed in the
        // meantime is kept. Full mode gets no default name.
        if (!isFull && vaultName.value.isEmpty()) {
            val defaultName = strings.get("create.default_name")
            val taken = withContext(Dispatchers.IO) { vaultNameTaken(base, defaultName) }
            // Stores whatever vaultNameTaken returns for the default name, not the default name
            // itself.
            vaultName.value = taken
        }
        // 계정 생성: 소유자 이름을 계정명(없으면 기본 작성자)으로 미리 채움
        if (isAccount && name.value.isEmpty()) {
            // This cast cannot fail because isAccount guarded this branch.
            val preset = (mode as CreateMode.Account).name
            // An empty account name falls back to the configured default author.
            name.value = preset.ifEmpty { model.settings.defaultAuthor }
        }
    }
    val validName = StartRules.validVaultFolderName(vaultName.value)
    // An invalid folder name gives an empty path, which keeps formOk false and clears the target
    // checks.
    val path = if (validName == null) "" else model.vaultPath(base, validName)

    // 경로가 바뀔 때 백그라운드에서 대상 폴더 상태와 클라우드 종류를 판정.
    androidx.compose.runtime.LaunchedEffect(path) {
        // Clears the previous verdict so no stale target or cloud notice remains while the name is
        // invalid.
        if (path.isEmpty()) { target.value = ""; cloudKind.value = ""; return@LaunchedEffect }
        // Keyed on path, so a new path cancels the previous check. A slow result for an old path
        // is not written once the key has changed.
        withContext(Dispatchers.IO) { cloudTargetFor(path) }.let {
            target.value = it.first; cloudKind.value = it.second
        }
    }

    val blocked = StartRules.createTargetBlocks(target.value)
    // The button and the keyboard action share this gate. A pending creation (busy) or an already
    // shown phrase keeps it false, so a vault cannot be created twice from one form. Only a
    // non-empty password is required here; the confirm field is not compared.
    val formOk = !busy.value && path.isNotEmpty() && !blocked && password.value.isNotEmpty() &&
        createdPhrase.value == null && when (mode) {
        CreateMode.Simple -> true
        is CreateMode.Account -> name.value.isNotBlank()
        CreateMode.Full -> name.value.isNotBlank() && email.value.isNotBlank()
    }
    fun create() {
        // formOk is passed along because the Done action on the confirm field is not tied to the
        // button's enabled state.
        createVault(formOk, mode, strings, model, error, email, password, confirm, name,
            keepBackup, accountPick, busy, path, createdPhrase)
    }

    FlowPage(strings.get(if (isFull) "create.title" else "create.simple_title"), onBack) {
        if (isFull) {
            Column {
                SectionHeading(strings.get("create.base_folder"))
                Spacer(Modifier.size(6.dp))
                Text(baseLabel(model, base, strings))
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
            if (validName != null) {
                val shown = shownVaultPath(model, base, validName, strings)
                Footnote(strings.fmt("create.vault_path", "path" to shown))
            }
            // 대상 위치에 대한 안내. 생성을 막는 경우엔 오류 색으로 보여 준다.
            val targetKey = StartRules.createTargetMessageKey(target.value)
            if (targetKey != null) {
                val color = if (StartRules.createTargetBlocks(target.value))
                    MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
                Footnote(strings.get(targetKey), color)
            }
            // 클라우드 폴더는 막지 않되 주황 주의 고지.
            StartRules.cloudFolderMessageKey(cloudKind.value)
                ?.let { Footnote(strings.get(it), cautionOrange) }
        }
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
            // An empty string stands for no pick when handing it to the picker.
            val current = accountPick.value ?: ""
            AccountFormPicker(model, current) { accountPick.value = it }
        }

        PasswordField(password.value, { password.value = it }, strings.get("create.password"))
        PasswordField(confirm.value, { confirm.value = it }, strings.get("create.password_confirm"),
            onDone = { create() })
        Footnote(strings.get("create.password_warning"))

        // 계정 생성 경로에서만 백업 설정 노출.
        if (mode is CreateMode.Account) {
            ToggleRow(strings.get("settings.vault_backup"), keepBackup.value) { keepBackup.value = it }
            Footnote(strings.get("settings.vault_backup_desc"))
        }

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

        // The phrase appears only after a successful creation, and its presence also locks the
        // form through formOk.
        createdPhrase.value?.let { phrase ->
            PhraseBox {
                Text(strings.get("create.phrase_title"), fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                Text(phrase, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(10.dp))
                OutlinedButton(onClick = {
                    clipboard.setText(AnnotatedString(phrase))
                    model.notify(strings.get("toast.copied"))
                }, modifier = Modifier.fillMaxWidth()) { Text(strings.get("common.copy")) }
                Spacer(Modifier.height(8.dp))
                Text(strings.get("create.phrase_warn"), color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
