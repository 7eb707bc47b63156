package kr.co.rendabex.memost.android

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlin.Pair
import uniffi.memost_ffi.VaultEntryFfi

// Backup-status row for one vault: the add-owner offer for `not_owner`, otherwise a status label.
@Composable
private fun OwnerActionSection(
    state: String,
    model: AppModel,
    entry: VaultEntryFfi,
    name: String,
    strings: Strings,
    coOwnerPasswordState: MutableState<String>,
    coOwnerTargetState: MutableState<Pair<String, String>?>,
    busyState: MutableState<Boolean>,
) {
    // Adding this device as an owner is only offered while the vault is unlocked.
    if (state == "not_owner") {
        val vaultUnlocked = model.isVaultUnlocked(entry.vaultId)
        if (vaultUnlocked) {
            // Keyed on entry and name only; the two state holders are captured when the lambda is
            // built.
            val openTarget = remember(entry, name) {
                {
                    // Clear the password before setting the target, so a value typed for an
                    // earlier vault is never carried into this vault's prompt.
                    accountDetailPageSetPassword(coOwnerPasswordState, "")
                    accountDetailPageSetTarget(
                        coOwnerTargetState,
                        entry.vaultId to name,
                    )
                }
            }
            TextButton(onClick = openTarget, enabled = !accountDetailPageIsBusy(busyState)) {
                Text(strings["settings.vault_backup_add_owner"])
            }
        } else {
            Text(
                strings["settings.vault_backup_add_owner_open_first"],
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    } else {
        // The key is built from the raw state, so every status needs a matching string. For
        // example, "eligible" reads "settings.vault_backup_status_eligible".
        Text(
            strings["settings.vault_backup_status_$state"],
            // `eligible` stays neutral; every other status is shown as a warning.
            color = if (state == "eligible") {
                MaterialTheme.colorScheme.onSurfaceVariant
            } else {
                warnColor
            },
        )
    }
}
