package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.FoundVaultFfi

private val Color30a46c = Color(0xFF30A46C)

/// Open an existing vault. The default base is scanned for vaults, which are
/// offered in a dropdown; the entered path is checked, and the vault is
/// unlocked either by password or by the key held on this device.
@Composable
fun OpenVaultFlow(model: AppModel, nav: StartNav) {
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

  // Runs once per composition entry. The path is seeded only when empty, so a path already set on
  // the model is kept. The default base is then scanned for the vault menu.
  LaunchedEffect(Unit) {
    if (model.lockScreenPath.value.isEmpty()) {
      model.lockScreenPath.value = model.vaultPath(model.defaultBasePath, "memost vault")
    }
    choices = scanDefaultBase(model, true)
  }
  // The field shows the raw text, but lookups and unlocking use the trimmed path, so stray spaces
  // never reach them.
  val path = rawPath.trim()
  // Keyed on the trimmed path, so a new path cancels the previous lookup and an older result can't
  // overwrite a newer one. An empty path resets all three results instead of keeping those of the
  // last path.
  LaunchedEffect(path) {
    if (path.isEmpty()) {
      isVault = false
      phrase = null
      deviceWrapped = false
    } else {
      val (iv, ph) = withContext(Dispatchers.IO) { vaultKindLookup(path) }
      isVault = iv
      phrase = ph
      // Only an exact "device" result switches the screen to device unlock.
      deviceWrapped = (withContext(Dispatchers.IO) { deviceLookup(path) }) == "device"
    }
  }

  fun unlock() {
    busy = true
    error = null
    // An empty password is passed as null, not as an empty string. The field is cleared
    // afterwards.
    model.startVault(path, password = password.ifEmpty { null },
      persistDeviceUnlock = rememberDevice, enableSync = true)
    busy = false
    password = ""
  }

  fun unlockWithDevice() {
    busy = true
    error = null
    // Device unlock always persists the device unlock, whatever the toggle shows.
    model.startVault(path, password = null, persistDeviceUnlock = true, enableSync = true)
    busy = false
  }

  FlowPage(strings.get("open.title"), nav.onCancel) {
    Column {
      SectionHeading(strings.get("lockscreen.vault_path"))
      Spacer(Modifier.size(6.dp))
      OutlinedTextField(value = rawPath, onValueChange = { model.lockScreenPath.value = it }, modifier = Modifier.fillMaxWidth(), placeholder = { Text(vaultPathPlaceholder(strings)) }, singleLine = true)
      // Vaults found under the base, offered as a menu; picking one fills in
      // the path.
      if (choices.isNotEmpty()) {
        Box {
          TextButton(onClick = { menu = true }) {
            Icon(Vector("Folder"), contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(16.dp))
            Spacer(Modifier.size(6.dp))
            Text(strings.get("open.found"))
          }
          DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
            choices.forEach { c ->
              val isV = c.method != "不明" && c.method != "不正"
              DropdownMenuItem(text = { VaultChoiceRow(c.path, c.method, isV) }, onClick = {
                model.lockScreenPath.value = c.path
                menu = false
                error = null
              })
            }
          }
        }
      }
      // The valid or invalid note appears only once a path is entered.
      if (path.isNotEmpty()) {
        Footnote(
          strings.get(if (isVault) "open.valid" else "open.invalid"),
          if (isVault) Color30a46c else MaterialTheme.colorScheme.error)
      }
    }
    phrase?.let { ph ->
      PhraseBox {
        Text(strings.get("open.recovery_phrase"), color = MaterialTheme.colorScheme.onSurfaceVariant, fontFamily = FontFamily.Monospace)
        Text(ph, fontFamily = FontFamily.Monospace)
        Text(strings.get("lockscreen.copy_phrase"), color = MaterialTheme.colorScheme.primary, fontFamily = FontFamily.Monospace, modifier = Modifier.tappable { clipboard.setText(AnnotatedString(ph)) })
      }
    }
    // A device-wrapped vault replaces the password field, toggle and button with the device panel.
    if (deviceWrapped) {
      DeviceUnlockPanel(busy || path.isEmpty(), { unlockWithDevice() })
    } else {
      Column {
        SectionHeading(strings.get("lockscreen.password"))
        Spacer(Modifier.size(6.dp))
        PasswordField(password, { password = it }, strings.get("lockscreen.password"), { unlock() })
      }
      ToggleRow(strings.get("lockscreen.remember_device"), rememberDevice) { rememberDevice = it }
      // The button needs both a password and a path.
      val unlockEnabled = !busy && password.isNotEmpty() && path.isNotEmpty()
      Button(onClick = { unlock() }, modifier = Modifier.fillMaxWidth(), enabled = unlockEnabled) {
        Text(strings.get("lockscreen.unlock"))
      }
    }
    if (busy) Footnote(strings.get("lockscreen.syncing"))
    error?.let { ErrorLine(it) }
  }
}
