package kr.co.rendabex.memost.android

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uniffi.memost_ffi.FoundVaultFfi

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
    // Rejects a second tap while an unlock is running and does nothing until a password is
    // entered.
    if (readBusy(busy) || readPassword(password).isEmpty()) return
    // Busy is set before the coroutine starts, so a repeat tap in the gap before it runs is also
    // rejected.
    setBusy(busy, true)
    // Clears the previous failure so a stale message is not shown during the new attempt.
    setErrorText(error, null)
    model.viewModelScope.launch {
        try {
            // The password and remember flag are read when the coroutine runs, not when the tap
            // happened.
            model.unlock(row.path, readPassword(password), readRemember(remember))
        } catch (e: Throwable) {
            // Any failure becomes the error text instead of leaving the coroutine.
            setErrorText(error, model.errorText(e))
        }
        // Runs after both success and a caught failure, so the form always becomes usable again.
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
    val base = Modifier
        .fillMaxWidth()
        .clip(MaterialTheme.shapes.medium)
        .background(if (selected) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.surface)
        .border(
            1.dp,
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
            MaterialTheme.shapes.medium,
        )
    // The dimming is applied before clickable, so secondary rows still respond to taps.
    val rowModifier = if (secondary) base.alpha(0.55f) else base
    Row(
        modifier = rowModifier
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The weight makes the text column take the leftover width, so the trailing content keeps
        // its natural size.
        Column(modifier = Modifier.weight(1f)) {
            if (mono) {
                Text(title, style = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace), fontWeight = FontWeight.SemiBold)
            } else {
                Text(title, fontWeight = FontWeight.SemiBold)
            }
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (trailing != null) {
            trailing()
        }
    }
}

/** A small themed text button for secondary actions. */
@Composable
private fun FlashTextButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    TextButton(onClick = onClick, enabled = enabled) {
        Text(text, fontWeight = FontWeight.Medium)
    }
}

/** The row subtitle under the vault path: the role, plus the creation date when known. */
private fun foundSubtitle(row: FoundVaultFfi, s: Strings): String {
    // Any role other than "owner" is shown as participant.
    val role = s.get(if (row.role == "owner") "users.role_owner" else "users.role_participant")
    // Zero or a negative timestamp counts as unknown, so only the role is shown.
    if (row.createdAt <= 0L) return role
    val created = s.fmt("local.created_on", "date" to formatDate(row.createdAt))
    return "$role · $created"
}

/** A keyboard-shortcut pill drawn inside a primary button. */
@Composable
private fun UnlockKeyHint(trigger: String) {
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
