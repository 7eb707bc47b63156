/*
 * Shows a blocking Compose dialog that collects a display name and e-mail, checks the e-mail
 * locally, then asks the model to claim the identity in a coroutine. Four remembered state values
 * drive the flow. busy stops a second submit and disables both buttons while a claim runs, and
 * error shows a local rejection or a failed claim. The dismiss button does not close the dialog.
 * Instead it passes the active vault id to MemostApi.activateVault. Two helpers sit beside the
 * dialog: one normalizes e-mail addresses and one maps platform identifiers to display labels.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch

/**
 * Blocking dialog in which the owner of the active vault sets a display name
 * and e-mail address for their identity. The name is trimmed and the e-mail is
 * normalized with [identityNormalizedEmail] before being claimed.
 */
@Composable
fun IdentitySetupSheet(model: AppModel) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    // These values are held with remember, so typed text, the error and the busy flag survive
    // recomposition of the dialog.
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }

    fun submit() {
        // Ignores repeated submits while a claim is still in flight, for example a second tap
        // before recomposition disables the button.
        if (busy) return
        // Clears the previous message so that a new attempt never shows a stale error.
        error = null
        val normalizedEmail = identityNormalizedEmail(email)
        if (normalizedEmail == null) {
            error = strings["error.bad_email"]
            return
        }
        // Set before launching, so both buttons are disabled for the whole time the claim runs.
        busy = true
        scope.launch {
            try {
                // The name is trimmed here. The confirm button is enabled only when the name is
                // not blank, so the trimmed name is never empty when this runs.
                model.claimIdentityAsOwner(name.trim(), normalizedEmail)
            } catch (exc: Throwable) {
                // Any failure from the claim becomes the text shown under the fields.
                error = model.errorText(exc)
            } finally {
                // Runs whether the claim succeeds or fails, re-enabling the buttons.
                busy = false
            }
        }
    }

    AlertDialog(
        onDismissRequest = {}, // not cancelable
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        title = { Text(strings["identity.title"]) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(strings["identity.body"])
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text(strings["identity.name_label"]) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    label = { Text(strings["identity.email_label"]) },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Email,
                    ),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The error line appears only while error is non-null.
                error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error)
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { submit() },
                enabled = !busy && name.isNotBlank() && email.isNotBlank(),
            ) { Text(strings["identity.button"]) }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    val vid = model.activeVaultId.value
                    scope.launch { vid?.let { MemostApi.activateVault(it, model) } }
                },
                enabled = !busy,
            ) { Text(strings["identity.dismiss"]) }
        },
    )
}

/** Trims and lowercases [raw]; returns null unless it is a non-empty address of
 * at most 320 UTF-8 bytes without whitespace or control characters and with
 * exactly one `@` separating two non-empty parts. */
internal fun identityNormalizedEmail(raw: String): String? {
    val email = raw.trim().lowercase()
    val bytes = email.toByteArray(Charsets.UTF_8)
    // The limit counts bytes, not characters, so non-ASCII letters use up more of it. For example,
    // "é" costs two bytes.
    if (bytes.isEmpty() || bytes.size > 320) return null
    if (email.any { it.isWhitespace() || it.isISOControl() }) return null
    // Splitting on "@" exposes extra separators and empty sides. "a@b@c" gives three parts, and
    // "@host" gives an empty first part, so both return null.
    val parts = email.split("@")
    if (parts.size != 2 || parts[0].isEmpty() || parts[1].isEmpty()) return null
    return email
}

/** Display name for a platform identifier; unknown identifiers are returned unchanged. */
internal fun identityPlatformLabel(platform: String): String = when (platform) {
    "android" -> "Android"
    "ios" -> "iOS"
    "macos" -> "macOS"
    "windows" -> "Windows"
    "linux" -> "Linux"
    else -> platform
}
