/*
 * Draws the security dialogs for the active space from the model's security state flows. At most
 * one review sheet shows, chosen by SecurityRules.pickSheet from the active space's state and the
 * postponed set. The clean-up notice, the removed-copy question and the owner-fingerprint offer
 * each show while their flow is non-null. Each dialog goes away by clearing its flow or through a
 * security call. SecuritySheet keeps its own password, busy and error state and runs each action
 * in a coroutine.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch

/**
 * The security overlays: the first review sheet the active space still needs ([SecurityRules.pickSheet]),
 * the clean-up notice, the question about a removed space's copy and the offered join fingerprint.
 */
@Composable
fun SpaceSecurityHost(model: AppModel) {
    val t = LocalStrings.current
    val security = model.security
    val scope = rememberCoroutineScope()
    val vaultId by model.activeVaultId.collectAsState()
    val byVault by security.byVault.collectAsState()
    val postponed by security.postponed.collectAsState()
    val notice by security.notice.collectAsState()
    val retire by security.retire.collectAsState()
    val retireError by security.retireError.collectAsState()
    val joinFingerprint by security.joinFingerprint.collectAsState()

    // Copied to a local val so the null checks smart-cast; with no active space, or no state for
    // it, no sheet shows.
    val id = vaultId
    val state = id?.let { byVault[it] }
    val kind = if (id != null && state != null) SecurityRules.pickSheet(state, id, postponed) else null
    // Keyed so typed passwords and errors reset per space and per sheet.
    if (id != null && state != null && kind != null) key(id, kind) { SecuritySheet(model, id, state, kind) }

    // The notice closes by setting its flow back to null.
    notice?.let { InfoDialog(t["security.cleaned_title"], it) { security.notice.value = null } }
    // Back and outside taps are ignored, so only trash or keep answers the question. When
    // retireError is set, it shows under the body.
    retire?.let { q ->
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { TextButton(onClick = { scope.launch { security.trashRemovedCopy() } }) { Text(t["security.retire_trash"]) } },
            dismissButton = { TextButton(onClick = { security.keepRemovedCopy() }) { Text(t["security.retire_keep"]) } },
            title = { Text(t["security.retire_title"]) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(t.fmt("security.retire_body", "path" to q.path))
                    retireError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            },
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        )
    }
    // Confirm clears the offer first, then confirms the fingerprint for the vault it came with;
    // later or dismiss only clears it.
    joinFingerprint?.let { (fpVault, fingerprint) ->
        AlertDialog(
            onDismissRequest = { security.joinFingerprint.value = null },
            confirmButton = {
                TextButton(onClick = {
                    security.joinFingerprint.value = null
                    scope.launch { security.confirmOwnerFingerprint(fingerprint, fpVault) }
                }) { Text(t["security.fingerprint_confirm"]) }
            },
            dismissButton = { TextButton(onClick = { security.joinFingerprint.value = null }) { Text(t["security.later"]) } },
            title = { Text(t["security.owner_fingerprint_title"]) },
            text = { Text(t.fmt("security.owner_fingerprint", "fingerprint" to fingerprint)) },
        )
    }
}

/** One queued sheet; "later" postpones just this question for this run. */
@Composable
private fun SecuritySheet(model: AppModel, vaultId: String, s: SpaceSecurity, kind: SecuritySheetKind) {
    val t = LocalStrings.current
    val security = model.security
    val scope = rememberCoroutineScope()
    var password by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // A space still without a space password may have an empty current one, so only the new one is required there.
    val ready = !busy && (if (kind == SecuritySheetKind.SPACE_PASSWORD) newPassword else password).isNotEmpty()

    // Runs one piece of work at a time. busy blocks re-entry and disables the buttons, and any
    // thrown error becomes text under the fields.
    fun run(work: suspend () -> Unit) {
        if (busy) return
        busy = true; error = null
        scope.launch {
            try { work() } catch (e: Throwable) { error = model.errorText(e) }
            // Cleared after success and failure alike, so an error never leaves the sheet locked.
            busy = false
        }
    }

    // Does nothing until ready. Otherwise the kind picks the call: REVIEW publishes the owner key,
    // SPACE_PASSWORD changes from the current to the new password, and PENDING_DEVICES confirms
    // each pending device.
    fun submit() = if (!ready) Unit else run {
        when (kind) {
            SecuritySheetKind.REVIEW -> security.action(vaultId) { it.vaultPublishOwnerKey(password) }
            SecuritySheetKind.SPACE_PASSWORD -> security.changeSpacePassword(password, newPassword, vaultId)
            // Devices are confirmed one at a time with the same password. If one throws, the loop
            // stops and later devices are not confirmed in this run.
            SecuritySheetKind.PENDING_DEVICES -> for (p in s.pendingDevices) {
                security.action(vaultId) { it.vaultConfirmDevice(p.deviceId, password) }
            }
        }
    }

    // Back and outside taps are ignored. The sheet leaves only through "later", which postpones
    // this kind for the space, or once pickSheet stops choosing it.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            PrimaryButton(t[if (kind == SecuritySheetKind.PENDING_DEVICES) "security.confirm_devices" else "security.save"], enabled = ready) { submit() }
        },
        dismissButton = {
            TextButton(onClick = { security.postpone(kind, vaultId) }, enabled = !busy) { Text(t["security.later"]) }
        },
        title = {
            Text(t[when (kind) {
                SecuritySheetKind.REVIEW -> "security.review_title"
                SecuritySheetKind.SPACE_PASSWORD -> "security.space_password_title"
                SecuritySheetKind.PENDING_DEVICES -> "security.pending_title"
            }])
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Every sheet reviews the space's trust state (the banner's wording, or that nothing is wrong) and this device.
                Text(t[s.banner.messageKey ?: "security.trust_ok"])
                Text(t.fmt("security.this_device", "device" to model.deviceDisplayName))
                // Adds detail for each kind above the password fields.
                when (kind) {
                    SecuritySheetKind.REVIEW -> {
                        // Empty fingerprints are skipped rather than shown blank.
                        if (s.deviceFingerprint.isNotEmpty()) Footnote(t.fmt("security.device_fingerprint", "fingerprint" to s.deviceFingerprint))
                        if (s.ownerFingerprint.isNotEmpty()) Footnote(t.fmt("security.owner_fingerprint", "fingerprint" to s.ownerFingerprint))
                        // Lists each known device with its trust wording from
                        // SecurityRules.deviceTrustKey.
                        for (d in s.devices) Footnote("${d.name} · ${t[SecurityRules.deviceTrustKey(d)]}")
                        Text(t["security.review_body"])
                    }
                    SecuritySheetKind.SPACE_PASSWORD -> Text(t["security.space_password_body"])
                    SecuritySheetKind.PENDING_DEVICES -> {
                        Text(t["security.pending_body"])
                        // Each pending device gets its own reject button, which goes through run
                        // and so shares the busy lock and the error line.
                        for (p in s.pendingDevices) Row {
                            Footnote("${p.deviceName} (${p.email}) · ${t[SecurityRules.pendingNoteKey(p)]}")
                            TextButton(onClick = { run { security.action(vaultId) { it.vaultRejectDevice(p.deviceId) } } }, enabled = !busy) {
                                Text(t["security.reject_device"])
                            }
                        }
                    }
                }
                // Enter on this field submits on every sheet except SPACE_PASSWORD, where the new
                // password comes next; there Enter on the second field submits.
                PasswordField(password, { password = it }, t["security.space_password_field"], onDone = { if (kind != SecuritySheetKind.SPACE_PASSWORD) submit() })
                if (kind == SecuritySheetKind.SPACE_PASSWORD) {
                    PasswordField(newPassword, { newPassword = it }, t["security.space_password_new"], onDone = { submit() })
                }
                // The last error stays until the next run clears it.
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    )
}
