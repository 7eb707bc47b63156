/*
 * Runs the screen for joining an existing vault in three phases. The form phase collects the join
 * phrase, role, optional password, name, email and account, then sends a join request. The
 * requesting phase polls the request status once a second until it is granted or sent back to the
 * form. The granted phase inspects the chosen folder and finishes the join. All state lives in
 * remembered Compose state in one composable, while the send and finish actions run on the model's
 * viewModelScope so they keep going across recomposition. A disposal flag and live phase snapshots
 * let leaving the screen withdraw a pending request, but not one that is already finishing.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.vaultCloudFolderKind
import uniffi.memost_ffi.vaultWrapKind

/**
 * Phase moves from FORM to REQUESTING in send, from REQUESTING to GRANTED or back to FORM in the
 * polling effect, and from REQUESTING to FORM through the cancel button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JoinVaultFlow(model: AppModel, nav: StartNav) {
    val s = LocalStrings.current
    var phase by remember { mutableStateOf(JoinPhase.FORM) }
    // Holds "owner" or "participant"; polling can force "owner" when the status state is
    // "use-owner-mode".
    var role by remember { mutableStateOf("participant") }
    // Filled from the granted status; together with the folder inspection it decides which
    // password fields the folder step shows.
    var grantedRole by remember { mutableStateOf("participant") }
    var phrase by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var existingPassword by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var statusKey by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    var finishing by remember { mutableStateOf(false) }
    // Set in onDispose and read by send's coroutine, which may resume after the screen has been
    // left.
    var disposed by remember { mutableStateOf(false) }
    // Captured once, so the base path stays fixed across recompositions.
    val base = remember { model.defaultBasePath }
    var grantedVaultName by remember { mutableStateOf("") }
    var grantedUserName by remember { mutableStateOf("") }
    // Used only when the grant carries no vault name; it is checked through validVaultFolderName
    // before it becomes a path.
    var fallbackName by remember { mutableStateOf("memost vault") }
    // These three values are filled by the inspection effect only while GRANTED with a non-empty
    // path, and cleared otherwise.
    var target by remember { mutableStateOf("") }
    var cloudKind by remember { mutableStateOf("") }
    var targetWrap by remember { mutableStateOf("") }
    var account by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        // The null check keeps any account the user already picked before this effect runs.
        if (account == null) account = model.accounts.initialJoinAccount()
    }
    // The dispose handler is registered once with key Unit, so it reads these updated states
    // instead of the values captured at first composition.
    val phaseState = rememberUpdatedState(phase)
    val finishingState = rememberUpdatedState(finishing)

    fun send() {
        // The busy guard blocks a second submit while one is in flight; the email is validated
        // before busy is set, so a bad email leaves the form editable.
        if (busy) return
        error = null
        val normalizedEmail = StartRules.normalizedEmail(email)
        if (normalizedEmail == null) {
            error = s["error.bad_email"]
            return
        }
        val trimmedPhrase = phrase.trim()
        val trimmedName = name.trim()
        val isOwner = role == "owner"
        busy = true
        model.viewModelScope.launch {
            try {
                model.startJoinRequest(
                    trimmedPhrase,
                    if (isOwner) password else null,
                    trimmedName,
                    normalizedEmail,
                    account = account.orEmpty()
                )
                // A request that completes after the screen was left is withdrawn at once.
                if (disposed) model.cancelJoinRequest()
                // Entering REQUESTING starts the polling effect keyed on phase.
                phase = JoinPhase.REQUESTING
            } catch (e: Throwable) {
                // On failure the phase stays FORM with the error text; busy is cleared on both
                // paths at the end.
                error = model.errorText(e)
            }
            busy = false
        }
    }

    // Uses the same busy and email checks as send, then starts the join into the chosen folder
    // path.
    fun finish(joinName: String, joinPath: String, fields: StartRules.FolderFields) {
        if (busy) return
        error = null
        val normalizedEmail = StartRules.normalizedEmail(email)
        if (normalizedEmail == null) {
            error = s["error.bad_email"]
            return
        }
        // An empty name or path returns silently; the finish button is already disabled in that
        // case.
        if (joinName.isEmpty() || joinPath.isEmpty()) return
        // The join goes into an existing vault only when the inspected target is exactly
        // "same_group".
        val intoExisting = target == "same_group"
        // EXISTING_VAULT_PASSWORD sends the separately typed existingPassword, NO_PASSWORD sends
        // an empty string, and every other case reuses the form password.
        val cloudFolderPassword = when (fields) {
            StartRules.FolderFields.EXISTING_VAULT_PASSWORD -> existingPassword
            StartRules.FolderFields.NO_PASSWORD -> ""
            else -> password
        }
        val trimmedPhrase = phrase.trim()
        val linkedAccount = model.accounts.formAccount(account.orEmpty())
        busy = true
        // finishing stops the dispose handler from cancelling the request while the join
        // completes.
        finishing = true
        model.viewModelScope.launch {
            try {
                model.finishJoin(
                    joinPath,
                    cloudFolderPassword,
                    trimmedPhrase,
                    joinName,
                    normalizedEmail,
                    intoExisting,
                    linkedAccount
                )
            } catch (e: Throwable) {
                // Only failure resets busy and finishing; on success both stay set, so the buttons
                // remain disabled.
                error = model.errorText(e)
                busy = false
                finishing = false
            }
        }
    }

    // Leaving the screen while a request is still pending (and not finishing) withdraws it.
    DisposableEffect(Unit) {
        onDispose {
            disposed = true
            // A request is withdrawn on leaving only if it is still pending and no finish has
            // started.
            val cancelPending = phaseState.value == JoinPhase.REQUESTING
            if (cancelPending && !finishingState.value) model.cancelJoinRequest()
        } }
    // A granted vault name wins; otherwise the validated fallback may be null, which gives an
    // empty joinPath and disables both the folder inspection and finish.
    val vaultName = if (grantedVaultName.isEmpty()) StartRules.validVaultFolderName(fallbackName) else grantedVaultName
    val joinPath = vaultName?.let { name -> model.vaultPath(base, name) }.orEmpty()
    // Polls the join status once a second while the request is pending.
    LaunchedEffect(phase) {
        if (phase != JoinPhase.REQUESTING) return@LaunchedEffect
        // Phase is also this effect's key, so any phase change cancels the loop; the condition
        // ends it within the same iteration.
        while (isActive && phase == JoinPhase.REQUESTING) {
            // Status errors are swallowed and the next poll retries a second later.
            val status = runCatching { model.joinStatusNow() }.getOrNull()
            if (status != null) {
                statusKey = StartRules.joinStatusLabelKey(status.state, status.message)
                when {
                    status.state == "granted" -> {
                        grantedRole = status.role
                        grantedVaultName = status.vaultName
                        grantedUserName = status.userName
                        // onGranted runs on IO before the phase switch, so the folder step starts
                        // only after it returns.
                        withContext(Dispatchers.IO) { model.onGranted() }
                        phase = JoinPhase.GRANTED
                    }
                    StartRules.returnsToForm(status.state) -> {
                        // States that send the user back to the form cancel the request at once,
                        // and "use-owner-mode" preselects the owner role.
                        model.cancelJoinRequestNow()
                        if (status.state == "use-owner-mode") role = "owner"
                        phase = JoinPhase.FORM
                    }
                }
            }
            // Breaking before the delay avoids an extra one-second wait after a phase change.
            if (phase != JoinPhase.REQUESTING) break
            delay(1_000)
        }
    }
    // Keying on joinPath reruns the inspection whenever the fallback vault name is edited.
    LaunchedEffect(phase == JoinPhase.GRANTED, joinPath) {
        if (phase != JoinPhase.GRANTED || joinPath.isEmpty()) {
            target = ""
            cloudKind = ""
            targetWrap = ""
            return@LaunchedEffect
        }
        val pending = model.pending
        // The join target check and the cloud folder check run together on IO, then the wrap kind
        // is read.
        val (newTarget, newCloudKind) = withContext(Dispatchers.IO) { pending.vaultInspectJoinTargetForGrant(joinPath) to vaultCloudFolderKind(joinPath) }
        target = newTarget
        cloudKind = newCloudKind
        targetWrap = withContext(Dispatchers.IO) { vaultWrapKind(joinPath) }
    }
    val fields = StartRules.folderStepFields(target, grantedRole, targetWrap)
    // The when covers every FolderFields value; only EXISTING_VAULT_PASSWORD depends on user
    // input.
    val finishBlocked = when (fields) {
        StartRules.FolderFields.BLOCKED -> true
        StartRules.FolderFields.EXISTING_VAULT_PASSWORD -> existingPassword.isEmpty()
        StartRules.FolderFields.NO_PASSWORD, StartRules.FolderFields.REUSE_OWNER_PASSWORD -> false
    }
    // An empty result shows the name field in the folder step and disables finish.
    val effectiveName = StartRules.effectiveName(name, grantedUserName)

    // Going back always cancels the join request before leaving.
    FlowPage(s["join.title"], onBack = { model.cancelJoinRequest(); nav.onCancel() }) {
        when (phase) {
            JoinPhase.FORM -> {
                SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                    // Passing the index and a count of 2 gives the first and last segments their
                    // end shapes.
                    listOf("owner", "participant").forEachIndexed { index, option ->
                        SegmentedButton(
                            selected = role == option,
                            onClick = { role = option },
                            shape = SegmentedButtonDefaults.itemShape(index, 2)
                        ) {
                            Text(if (option == "owner") s["join.role_owner"] else s["join.role_participant"])
                        }
                    }
                }
                Footnote(if (role == "owner") s["join.role_hint_owner"] else s["join.role_hint_participant"])
                PlainField(phrase, { phrase = it }, s["join.phrase"], monospace = true)
                if (role == "owner") {
                    PasswordField(password, { password = it }, s["join.password"])
                }
                Column { SectionHeading(s["join.participant"])
                    PlainField(name, { name = it }, if (role == "owner") s["join.name_optional"] else s["join.name"])
                    if (role == "owner") Footnote(s["join.name_owner_hint"])
                    // The keyboard done action submits the same way as the button.
                    PlainField(email, { email = it }, s["join.email"], keyboard = true, onDone = { send() }) }
                AccountFormPicker(model, account.orEmpty()) { account = it }
                Footnote(s["join.guidance"])
                Button(
                    onClick = { send() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !busy && StartRules.canSendJoin(role, phrase, password, name, email)
                ) { Text(s["join.submit"]) }
            }
            JoinPhase.REQUESTING -> {
                CircularProgressIndicator()
                // Cancelling clears the status label and returns to the form, which ends the
                // polling loop.
                OutlinedButton(onClick = { model.cancelJoinRequest(); statusKey = ""; phase = JoinPhase.FORM }) {
                    Text(s["join.cancel"])
                }
            }
            JoinPhase.GRANTED -> {
                SectionHeading(s["join.choose_folder"])
                LabeledValue(s["create.base_folder"], model.baseLabel(base, s))
                // A vault name that came with the grant is shown read-only; without one, the user
                // edits the fallback name.
                if (grantedVaultName.isEmpty()) Column { Text(s["create.vault_name"]); OutlinedTextField(fallbackName, { fallbackName = it }, modifier = Modifier.fillMaxWidth(), placeholder = { Text(s["create.vault_name"]) }, singleLine = true) } else LabeledValue(s["create.vault_name"], grantedVaultName, true)
                Footnote(if (grantedVaultName.isEmpty()) s["join.vault_name_unknown"] else s["join.vault_name_fixed_hint"])
                vaultName?.let { folder ->
                    Footnote(s.fmt("create.vault_path", "path" to model.shownVaultPath(base, folder, s)))
                }
                // The target message is shown in the error color when that target blocks
                // finishing.
                StartRules.joinTargetMessageKey(target)?.let { key ->
                    Footnote(
                        s[key],
                        if (StartRules.joinTargetBlocks(target)) MaterialTheme.colorScheme.error
                        else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                StartRules.cloudFolderMessageKey(cloudKind)?.let { Footnote(s[it], CautionOrange) }
                if (effectiveName.isEmpty()) {
                    PlainField(name, { name = it }, s["join.name"])
                    Footnote(s["join.name_needed"])
                }
                when (fields) {
                    // With no password to enter, non-owners see a hint about unlocking on the
                    // device.
                    StartRules.FolderFields.NO_PASSWORD -> { if (grantedRole != "owner") Footnote(s["security.unlock_device_hint"]) }
                    StartRules.FolderFields.EXISTING_VAULT_PASSWORD -> {
                        // The password field's done action calls finish with the same arguments as
                        // the button.
                        PasswordField(existingPassword, { existingPassword = it }, s["join.existing_password"]) { finish(effectiveName, joinPath, fields) }
                        Footnote(s["join.existing_password_hint"])
                    }
                    else -> Unit
                }
                Button(
                    onClick = { finish(effectiveName, joinPath, fields) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !busy && joinPath.isNotEmpty() && !finishBlocked && effectiveName.isNotEmpty()
                ) { Text(s["join.finish"]) }
                // Shown while a finish or send is in flight.
                if (busy) Footnote(s["lockscreen.opening"])
            }
        }
        // The status label shows in every phase and is cleared only by the cancel button.
        if (statusKey.isNotEmpty()) Footnote(s[statusKey])
        error?.let { ErrorLine(it) }
    }
}
