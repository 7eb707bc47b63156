/*
 * Shows the account manager's state from model.accounts as dialogs, a progress chip and account
 * pickers. AccountPresentations collects several nullable flows and composes one dialog for each
 * that is non-null, in a fixed order, so more than one can be on screen at once. Dialogs close
 * either by writing null back to the flow or by calling an account method. The picker composables
 * read the signed-in account info and the vault-to-account maps. AccountSpaceRow reloads a vault's
 * binding state in an effect and writes a new choice through setVaultAccount on a coroutine, then
 * reads the state again.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch

/**
 * Renders the account-state dialogs of the AppModel.
 */
@Composable
fun AccountPresentations(model: AppModel) {
    // Strings are looked up with s[key] or filled with named arguments through s.fmt(key, name to
    // value).
    val s = LocalStrings.current
    val acc = model.accounts
    val bindPrompt by acc.bindPrompt.collectAsState()
    // Dismiss and cancel clear the flow here, which hides the dialog on the next recomposition;
    // confirm only calls bindUnlinkedSpaces and does not clear the flow itself.
    bindPrompt?.let { prompt ->
        AlertDialog(
            onDismissRequest = { acc.bindPrompt.value = null },
            confirmButton = { TextButton(onClick = { acc.bindUnlinkedSpaces() }) { Text(s["accounts.bind_prompt_confirm"]) } },
            dismissButton = { TextButton(onClick = { acc.bindPrompt.value = null }) { Text(s["accounts.bind_prompt_cancel"]) } },
            title = { Text(s["accounts.bind_prompt_title"]) },
            text = { Text(s.fmt("accounts.bind_prompt", "n" to prompt.ids.size, "account" to prompt.email)) },
        )
    }
    // The disconnect confirmation is shown while a plan is pending; its buttons are in
    // DisconnectDialog.
    val dplan by acc.disconnectPlan.collectAsState()
    dplan?.let { DisconnectDialog(model, it) }
    val unshared by acc.unsharedQuestion.collectAsState()
    // All three answers go to the question object itself rather than to acc, so the question
    // decides what each answer does.
    unshared?.let { q ->
        // Can't be dismissed by back press or an outside tap; only one of the three answers closes it.
        AlertDialog(
            onDismissRequest = { },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
            confirmButton = {
                Column(horizontalAlignment = Alignment.End) {
                    // The three buttons are stacked in a Column inside confirmButton, so they line
                    // up vertically at the end edge instead of sitting in one row.
                    TextButton(onClick = { q.answer(UnsharedAnswer.DELETE) }) { Text(s["accounts.unshared_delete"], style = MaterialTheme.typography.bodyMedium) }
                    TextButton(onClick = { q.answer(UnsharedAnswer.KEEP) }) { Text(s["accounts.unshared_keep"], style = MaterialTheme.typography.bodyMedium) }
                    TextButton(onClick = { q.answer(UnsharedAnswer.CANCEL_ALL) }) { Text(s["accounts.unshared_cancel"], style = MaterialTheme.typography.bodyMedium) }
                }
            },
            title = { Text(s["accounts.unshared_title"]) },
            text = { Text(q.count?.let { s.fmt("accounts.unshared_body", "name" to q.name, "n" to it) } ?: s.fmt("accounts.unshared_unknown", "name" to q.name)) },
        )
    }
    // Like the unshared question, this dialog can't be dismissed; it closes only through continue
    // or decline.
    val resumeEmail by acc.resumeDisconnectEmail.collectAsState()
    resumeEmail?.let { email ->
        AlertDialog(
            onDismissRequest = { },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
            confirmButton = { TextButton(onClick = { acc.continueResumedDisconnect() }) { Text(s["accounts.resume_confirm"]) } },
            dismissButton = { TextButton(onClick = { acc.declineResumeDisconnect() }) { Text(s["accounts.resume_decline"]) } },
            title = { Text(s["accounts.resume_title"]) },
            text = { Text(s.fmt("accounts.resume_body", "account" to email)) },
        )
    }
    val notice by acc.notice.collectAsState()
    // Any dismissal of the notice clears it.
    notice?.let { InfoDialog(it, null, { acc.notice.value = null }) }
    val removalProgress by acc.removalProgress.collectAsState()
    // Non-modal "spinner + text" chip pinned to the bottom of the screen.
    removalProgress?.let { text ->
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // navigationBarsPadding keeps the chip above the system navigation bar;
            // RoundedCornerShape(50) means 50 percent corners, which gives a pill shape.
            Surface(
                modifier = Modifier.navigationBarsPadding().padding(bottom = 24.dp),
                shape = RoundedCornerShape(50),
                tonalElevation = 6.dp, shadowElevation = 4.dp,
            ) {
                Row(Modifier.padding(horizontal = 14.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // A 14dp spinner with a 2dp stroke fits the single line of bodyMedium text.
                    CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text(text, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/**
 * Dismissing by an outside tap or back press also calls cancelDisconnect, so it has the same
 * effect as the cancel button.
 */
@Composable
private fun DisconnectDialog(model: AppModel, plan: DisconnectPlan) {
    val s = LocalStrings.current
    val acc = model.accounts
    AlertDialog(
        onDismissRequest = { acc.cancelDisconnect() },
        confirmButton = { TextButton(onClick = { acc.confirmDisconnect() }) { Text(s["accounts.disconnect_confirm"]) } },
        dismissButton = { TextButton(onClick = { acc.cancelDisconnect() }) { Text(s["accounts.disconnect_cancel"]) } },
        title = { Text(s.fmt("accounts.disconnect_title", "account" to plan.email)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // With no spaces affected, a short note replaces the list and the keep hint.
                if (plan.spaces.isEmpty()) {
                    Text(s["accounts.disconnect_none"], color = MaterialTheme.colorScheme.onSurfaceVariant)
                } else {
                    Text(s["accounts.disconnect_body"])
                    plan.spaces.forEach { sp ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon shows whether each space is an org space; it has no content
                            // description because the name follows it.
                            Icon(if (sp.org) Icons.Outlined.Business else Icons.Outlined.Person, null, Modifier.size(18.dp))
                            Spacer(Modifier.width(8.dp))
                            Text(sp.name)
                        }
                    }
                    // The keep hint appears only when at least one listed space is not an org
                    // space.
                    if (plan.spaces.any { !it.org }) {
                        Text(s["accounts.disconnect_keep_hint"], color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        },
    )
}

/**
 * Account picker for the create forms. Renders nothing with fewer than 2 signed-in accounts; `""` means
 * no account.
 */
@Composable
fun AccountFormPicker(model: AppModel, selected: String, onSelect: (String) -> Unit) {
    val s = LocalStrings.current
    val info by model.accounts.info.collectAsState()
    // With zero or one signed-in account nothing is drawn, and the caller's selected value is left
    // as it is.
    if (info.accounts.size < 2) return
    Column(horizontalAlignment = Alignment.Start) {
        // Options are (value, label) pairs, with the email used as both. For accounts a and b the
        // list is (a,a), (b,b), ("", none), so "" always comes last.
        val options = info.accounts.map { it.email to it.email } + ("" to s["accounts.none"])
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(s["accounts.space_row"], modifier = Modifier.weight(1f))
            ViPicker(selected, options, onSelect)
        }
        Footnote(s["accounts.space_hint"])
    }
}

/**
 * Whether the account the space vault is effectively bound to is entitled.
 */
@Composable
fun rememberSpaceEntitled(model: AppModel, vaultId: String): Boolean {
    val info by model.accounts.info.collectAsState()
    val effective by model.accounts.effectiveAccountById.collectAsState()
    // Returns false when the vault has no effective account or that account is not in the
    // signed-in info.
    return effective[vaultId]?.let { info.account(it)?.entitled } ?: false
}

/** The org info of the vault's effective account, or null. */
@Composable
fun rememberOrgInfoForVault(model: AppModel, vaultId: String): OrgInfo? {
    val orgsByAccount by model.org.byAccount.collectAsState()
    val effective by model.accounts.effectiveAccountById.collectAsState()
    // Null when the vault has no effective account or that account has no org entry.
    return effective[vaultId]?.let { orgsByAccount[it] }
}

/**
 * Space header account picker: chooses the signed-in account the space is bound to (`""` = none).
 * Hidden when there are no signed-in accounts and the space is unbound.
 */
@Composable
fun AccountSpaceRow(model: AppModel, vaultId: String) {
    val s = LocalStrings.current
    val scope = rememberCoroutineScope()
    val info by model.accounts.info.collectAsState()
    val vaultAccount by model.accounts.vaultAccountById.collectAsState()
    val org = rememberOrgInfoForVault(model, vaultId)
    // Binding state is re-read when the space or the account stores change.
    var state by remember(vaultId) { mutableStateOf<VaultAccountState>(VaultAccountState.Unset) }
    // These states are keyed on vaultId, so switching spaces resets them to Unset, false and null
    // until the effect below reloads them.
    var isOrg by remember(vaultId) { mutableStateOf(false) }
    var error by remember(vaultId) { mutableStateOf<String?>(null) }
    // Runs again whenever the space, the vault-account map or the account info changes, so a
    // binding made elsewhere shows up here.
    LaunchedEffect(vaultId, vaultAccount, info) {
        state = model.accounts.vaultAccountState(vaultId)
        isOrg = model.accounts.isOrgVault(vaultId)
    }
    // state starts as Unset, so with no signed-in accounts the row stays hidden at least until the
    // effect has loaded the real state.
    if (info.accounts.isEmpty() && state == VaultAccountState.Unset) return
    // Locked for org vaults, and for vaults shared by an org this user administers.
    val isOrgSpace = org?.isAdmin == true && org.shares?.any { it.vaultId == vaultId } == true
    val shareLocked = isOrg || isOrgSpace
    val sel = state.pickerSelection(info.defaultEmail)
    val options = buildList {
        // The default account's label gets a suffix, for example "a (default)", while its value
        // stays the plain email.
        for (a in info.accounts) add(a.email to (a.email + if (a.email == info.defaultEmail) " (" + s["accounts.default"] + ")" else ""))
        add("" to s["accounts.none"])
        (state as? VaultAccountState.Linked)?.let { linked ->
            if (info.account(linked.email) == null) add(linked.email to linked.email)
        }
    }
    Column(Modifier, horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(s["accounts.space_row"], modifier = Modifier.weight(1f))
            if (shareLocked) {
                // Read-only while locked.
                val label = options.firstOrNull { it.first == sel }?.second ?: sel
                Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant)
            } else {
                ViPicker(sel, options) { chosen ->
                    if (chosen != sel) scope.launch {
                        error = null
                        // A failure is turned into display text instead of being thrown, so the
                        // row shows it through ViError.
                        runCatching { model.accounts.setVaultAccount(vaultId, chosen) }.onFailure { error = model.errorText(it) }
                        // The state is read again whether or not setVaultAccount succeeded, so the
                        // picker shows the binding as actually stored.
                        state = model.accounts.vaultAccountState(vaultId)
                    }
                }
            }
        }
        // The caption explains why the row is fixed when it is locked, and gives the normal hint
        // otherwise.
        ViCaption(s[if (shareLocked) "accounts.org_fixed" else "accounts.space_hint"])
        ViError(error)
    }
}
