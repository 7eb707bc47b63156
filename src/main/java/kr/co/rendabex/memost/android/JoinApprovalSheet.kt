/*
 * Shows four Compose dialogs driven by AppModel state: approving or rejecting a join request with
 * the space password, choosing what to do with held deletions, a removed-member notice and notices
 * about legacy at-rest data. Each dialog reads model flows through collectAsState so it recomposes
 * when they change, and returns without drawing anything when there is nothing to show. Answers go
 * back through model calls. Which dialog stays hidden is tracked with remembered flags, or for
 * held deletions with a file-level map that only lives in memory. The dialogs that need an answer
 * turn off back-press and outside-tap dismissal.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import uniffi.memost_ffi.HeldDeletionsFfi
import uniffi.memost_ffi.JoinRequestFfi

/**
 * These values are compared with the notice key to choose the extra button, and the key is also
 * the prefix of the string keys, e.g. AT_REST_CONVERTED gives "vault.at_rest_converted_title" and
 * "vault.at_rest_converted_body".
 */
private const val AT_REST_CONVERTED = "vault.at_rest_converted"
private const val AT_REST_LEGACY_FOUND = "vault.at_rest_legacy_found"
private const val AT_REST_LEGACY_MANIFEST = "vault.at_rest_legacy_manifest"

/**
 * Prompt for an incoming join request. The space password is entered and the
 * response is signed.
 *
 * The content is wrapped in `key(reqId)` so typed password/busy/error state
 * resets per request with no per-field `remember(id)`.
 */
@Composable
fun JoinApprovalSheet(model: AppModel, request: JoinRequestFfi) {
    // A new reqId throws away the remembered password, busy and error state, but a recomposition
    // with the same reqId keeps them.
    key(request.reqId) { JoinApprovalContent(model, request) }
}

@Composable
private fun JoinApprovalContent(model: AppModel, ffi: JoinRequestFfi) {
    val t = LocalStrings.current
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    var password by remember { mutableStateOf("") }

    // The guard blocks a second submit while one is running, which can come from the button or the
    // keyboard's onDone, and blocks approval with an empty password; rejecting works with an empty
    // password.
    fun respond(approve: Boolean) {
        if (busy || (approve && password.isEmpty())) return
        error = null; busy = true
        // The password is copied before launching, so edits made while the call is running do not
        // change what is sent.
        val typed = password
        model.viewModelScope.launch {
            // Nothing here closes the dialog on success, and a failure is shown as text under the
            // field.
            try { model.security.respondToJoinRequestSigned(ffi.reqId, approve, typed) }
            catch (e: Throwable) { error = model.errorText(e) }
            // busy is cleared after both success and failure, which enables the buttons again for
            // another try.
            busy = false
        }
    }

    // Back and outside taps never dismiss; the request must be explicitly
    // approved or rejected.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            PrimaryButton(t.get("approve.approve"), enabled = password.isNotEmpty() && !busy,
                onClick = { respond(true) })
        },
        dismissButton = {
            TextButton(onClick = { respond(false) }, enabled = !busy) { Text(t.get("approve.reject")) }
        },
        title = { Text(t.get("approve.title")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
                Text(t.fmt("approve.body", "name" to ffi.name, "email" to ffi.email))
                Text(
                    t.fmt("approve.device",
                        "device" to ffi.deviceName,
                        "platform" to identityPlatformLabel(ffi.platform)),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Requests flagged as previously removed get an extra warning line in orange.
                if (ffi.previouslyRemoved) {
                    Text(
                        t.get("approve.previously_removed"),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color(0xFFE67E22),
                    )
                }
                Text(t.get("security.approve_password"), style = MaterialTheme.typography.bodySmall)
                // Pressing Done calls respond(true), which does nothing while the field is empty
                // or a call is running.
                PasswordField(
                    password, { password = it },
                    placeholder = t.get("security.space_password_field"),
                    onDone = { respond(true) },
                )
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // While busy, a small spinner and the "signing" label appear under the field.
                if (busy) Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text(t.get("security.signing"), style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    )
}

/** Per-vault held-deletion count the user chose to decide on later. In-memory only. */
private val heldPostponed = mutableStateMapOf<String, UInt>()

/**
 * Asks whether to apply or discard the held deletions of the active vault.
 * Postponing hides the dialog until the held count changes.
 */
@Composable
fun HeldDeletionsDialog(model: AppModel, held: HeldDeletionsFfi) {
    val t = LocalStrings.current
    // Without an active vault nothing is shown. Postponing stores the count at that moment, so
    // with 5 postponed the dialog comes back when the count becomes 6 but stays hidden again if it
    // returns to 5.
    val vid = model.activeVaultId.collectAsState().value ?: return
    // Stay hidden while the count is the one that was postponed.
    if (heldPostponed[vid] == held.count) return

    // Sample titles are joined with ", " and placed before the general body with a blank line
    // between them, e.g. ["A", "B"] gives the examples line with "A, B" and then the body.
    val body = if (held.sampleTitles.isNotEmpty())
        t.fmt("sync.held_deletions_examples", "titles" to held.sampleTitles.joinToString(", ")) +
            "\n\n" + t.get("sync.held_deletions_body")
    else t.get("sync.held_deletions_body")

    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Row {
                // The cancel button calls resolveHeldDeletions(false), and the confirm button next
                // to it calls resolveHeldDeletions(true).
                TextButton(onClick = { model.resolveHeldDeletions(false) }) { Text(t.get("sync.held_deletions_cancel")) }
                TextButton(onClick = { model.resolveHeldDeletions(true) }) { Text(t.get("sync.held_deletions_confirm")) }
            }
        },
        dismissButton = {
            TextButton(onClick = { heldPostponed[vid] = held.count }) {
                // Postponing only records the count in heldPostponed and makes no model call.
                Text(t.get("sync.held_deletions_dismiss"))
            }
        },
        title = { Text(t.fmt("sync.held_deletions_title", "count" to held.count)) },
        text = { Text(body) },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    )
}

/**
 * "You were removed" notice for the active vault. Shown while the session
 * carries a notice key; dismissing hides it until the session changes.
 */
@Composable
fun RemovedNoticeDialog(model: AppModel) {
    val t = LocalStrings.current
    val vid = model.activeVaultId.collectAsState().value
    val tick = model.sessionsTick.collectAsState().value
    // The session is looked up again only when the active vault or the sessions tick changes.
    val session = remember(vid, tick) { vid?.let { model.sessions[it] } }
    // This empty placeholder flow gives collectAsState a flow even when there is no session, and
    // an empty key means there is no notice.
    val emptyKey = remember { MutableStateFlow("") }
    val key = (session?.removedNoticeKey ?: emptyKey).collectAsState().value
    // The dismissed flag is keyed on the session object, so a different session shows its notice
    // again.
    var dismissed by remember(session) { mutableStateOf(false) }
    if (key.isEmpty() || dismissed) return
    AlertDialog(
        onDismissRequest = { dismissed = true },
        confirmButton = {
            TextButton(onClick = { dismissed = true }) { Text(t.get("removed.notice_confirm")) }
        },
        title = { Text(t.get(key)) },
    )
}

// One-shot notices about legacy at-rest data of the active vault.
@Composable
fun AtRestNoticeDialog(model: AppModel) {
    val t = LocalStrings.current
    // Read so the dialog recomposes when the notice tick, the active vault or
    // the unlock state changes.
    model.atRestNoticeTick.collectAsState().value
    model.activeVaultId.collectAsState().value
    model.isUnlocked.collectAsState().value
    // pendingAtRestNotice is a plain property, and the flow reads above make it be read again when
    // those flows change.
    val notice = model.pendingAtRestNotice
    // Keeps an answered notice from being shown again.
    var answered by remember { mutableStateOf<VaultSession.AtRestNotice?>(null) }
    // While the replace confirmation is open, it takes the place of the notice dialog.
    var confirmReplace by remember { mutableStateOf(false) }
    if (confirmReplace) {
        // Confirmation before replacing the legacy manifest.
        ConfirmDialog(
            title = t.get("vault.at_rest_legacy_manifest_replace"),
            message = t.get("vault.at_rest_legacy_manifest_body"),
            confirm = t.get("vault.at_rest_legacy_manifest_replace"),
            onDismiss = { confirmReplace = false },
            onConfirm = { model.replaceLateLegacyManifest() },
        )
        // This early return keeps the notice dialog from being drawn under the confirmation.
        return
    }
    // An answered notice stays hidden only while the pending notice equals it, so a different
    // notice is shown.
    if (notice == null || notice == answered) return
    // The key selects the extra button and forms the title and body string keys, and "{count}" in
    // the body is replaced with the notice count, e.g. 3.
    val key = notice.key
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Row {
                // A legacy-found notice offers conversion, and answering it starts
                // convertLateLegacy.
                if (key == AT_REST_LEGACY_FOUND) {
                    TextButton(onClick = { answered = notice; model.convertLateLegacy() }) {
                        Text(t.get("vault.at_rest_legacy_found"))
                    }
                } else if (key == AT_REST_LEGACY_MANIFEST) {
                    // A legacy-manifest notice opens the replace confirmation instead of acting at
                    // once.
                    TextButton(onClick = { answered = notice; confirmReplace = true }) {
                        Text(t.get("vault.at_rest_legacy_manifest_replace"))
                    }
                }
                // For every key, dismissing hides the notice here, but only the converted notice
                // is also cleared in the model through dismissAtRestNotice.
                TextButton(onClick = {
                    answered = notice
                    if (key == AT_REST_CONVERTED) model.dismissAtRestNotice()
                }) { Text(t.get("vault.at_rest_dismiss")) }
            }
        },
        title = { Text(t.get(key + "_title")) },
        text = {
            Text(t.get(key + "_body").replace("{count}", notice.count.toString()))
        },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    )
}
