package kr.co.rendabex.memost.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.FoundVaultFfi

private val Color30a46c = Color(0xFF30A46C)

// =====================================================================================
// 기기 보관소 폴더 찾기 — 기본 폴더에 보관소가 있으면 골라 열고, 없으면 만든다
// =====================================================================================

/** 기본 폴더에서 기존 보관소를 찾아 열거나, 없으면 새로 만드는 흐름. */
@Composable
internal fun LocalStartFlow(model: AppModel, nav: StartNav) {
    val strings = LocalStrings.current
    // null 은 "아직 스캔 중" (로딩 스피너).
    var found by remember { mutableStateOf<List<FoundVaultFfi>?>(null) }
    // false = "폴더가 있으면 그걸 골라 연다"(기본). true = 사용자가 '새로 만들기'를 눌러 만드는 폼.
    var creating by remember { mutableStateOf(false) }
    var selected by remember { mutableStateOf<FoundVaultFfi?>(null) }
    var password by remember { mutableStateOf("") }
    var rememberDevice by remember { mutableStateOf(true) }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // 기기 잠금해제로 열 수 있는 보관소의 vaultId.
    var deviceWrapped by remember { mutableStateOf(emptySet<String>()) }

    // 비밀번호로 고른 보관소를 연다.
    fun open(v: FoundVaultFfi) {
        // Blocks a second open while one is running, for example Enter in the field followed by a
        // button tap.
        if (busy) return
        busy = true; error = null
        model.viewModelScope.launch {
            val outcome = model.open(v, password, rememberDevice)
            // The error is set only on failure; busy is cleared after every outcome.
            if (outcome is OpenOutcome.Failed) error = OmError.describe(outcome.cause, model.strings)
            busy = false
        }
    }

    // 기본 폴더를 스캔하고, 기기 잠금해제로 열 수 있는 보관소는 IO 디스패처에서 가려 둔다.
    LaunchedEffect(Unit) {
        // Skips the scan when a list is already held.
        if (found != null) return@LaunchedEffect
        val foundList = model.scanDefaultBase()
        // The device-unlock set is assigned before `found`, so once the list appears a selected
        // vault already shows the right panel rather than briefly showing the password form.
        deviceWrapped = withContext(Dispatchers.IO) {
            // Each check runs on the IO dispatcher because it looks at the vault's local path;
            // only vaults that pass keep their vaultId.
            foundList.filter { deviceUnlockAvailableForVaultAt(it.localPath, it.vaultId) }
                .map { it.vaultId }.toSet()
        }
        found = foundList
    }

    // Copied to a local so the null check below smart-casts; `found` is a delegated var.
    val foundList = found
    // 아직 스캔 중 — 로딩만 표시.
    if (foundList == null) {
        Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
        return
    }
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
                    // Matched by vaultId rather than by object identity.
                    if (selected?.vaultId == v.vaultId) Icon(Icons.Filled.Check, null, tint = MaterialTheme.colorScheme.primary)
                }
                HorizontalDivider()
            }
        }
        selected?.let { v ->
            if (v.vaultId in deviceWrapped) {
                // 기기 잠금해제로 열 수 있는 보관소 — 비밀번호 없이 연다.
                DeviceUnlockPanel(busy) {
                    // Same busy guard as `open`, but opens without a password.
                    if (!busy) {
                        busy = true; error = null
                        model.viewModelScope.launch {
                            val outcome = model.open(v)
                            if (outcome is OpenOutcome.Failed) error = OmError.describe(outcome.cause, model.strings)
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
                    onSubmit = { open(v) },
                )
                ToggleRow(strings.get("lockscreen.remember_device"), rememberDevice, { rememberDevice = it })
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
