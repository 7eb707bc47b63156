package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DeviceTrustFfi
import uniffi.memost_ffi.PendingDeviceFfi

/**
 * Pure rules behind the Settings security section - which review sheet
 * shows, the postpone keys, the trust wording keys and the recovery
 * override gate. No IO.
 */
object SecurityRules {
    /** The first review sheet an owner copy still needs and that was not postponed; null if none. */
    fun pickSheet(
        s: SpaceSecurity,
        vaultId: String,
        postponed: Set<String>,
    ): SecuritySheetKind? {
        // A copy that is not the owner's never gets a sheet, whatever its flags.
        if (!s.isOwnerCopy) return null
        // Fixed priority: review, then space password, then pending devices. A postponed sheet
        // falls through to the next one that is still needed.
        if (s.ownerKeyUnpublished && postponeKey(SecuritySheetKind.REVIEW, vaultId) !in postponed) {
            return SecuritySheetKind.REVIEW
        }
        if (s.needsSpacePassword &&
            postponeKey(SecuritySheetKind.SPACE_PASSWORD, vaultId) !in postponed
        ) {
            return SecuritySheetKind.SPACE_PASSWORD
        }
        // The key includes the device ids, so postponing one set of pending devices does not hide
        // a later, different set.
        if (s.pendingDevices.isNotEmpty() &&
            postponeKey(SecuritySheetKind.PENDING_DEVICES, vaultId, s.pendingDevices) !in postponed
        ) {
            return SecuritySheetKind.PENDING_DEVICES
        }
        return null
    }

    /** Device trust wording key: revoked, then authenticated, then pending, else unsigned. */
    fun deviceTrustKey(d: DeviceTrustFfi): String = when {
        // Order matters: a revoked device reads as revoked even if it is also authenticated.
        d.revoked -> "security.device_revoked"
        d.authenticated -> "security.device_authenticated"
        d.pending -> "security.device_pending"
        else -> "security.device_unsigned"
    }

    /** Pending-device note wording key. */
    fun pendingNoteKey(p: PendingDeviceFfi): String = when {
        // Rekey wins over enrolled when both are set.
        p.rekey -> "security.pending_rekey"
        p.enrolled -> "security.pending_enrolled"
        else -> "security.pending_not_enrolled"
    }

    /**
     * The recovery override is usable only once the comparison is done, a
     * password is entered and nothing is in progress.
     */
    fun overrideReady(compared: Boolean, password: String, busy: Boolean): Boolean =
        compared && password.isNotEmpty() && !busy

    /** The Settings section shows only when there is something security-related to show. */
    fun sectionShows(s: SpaceSecurity): Boolean =
        s.banner != TrustBanner.NONE ||
            (s.isOwnerCopy && s.ownerKeyUnpublished) ||
            s.ownerFingerprint.isNotEmpty() || s.deviceFingerprint.isNotEmpty() ||
            (s.isOwnerCopy && s.pendingDevices.isNotEmpty())

    /** What happens next to a removed vault copy. */
    enum class RemovedVaultStep { NOTHING, NOTICE, RETIRE_COPY, CLEAN_UP }

    /**
     * Verification is checked first, so "verified" or "tofu" ignores the notice key and byRoster.
     * Without either, an empty notice key means nothing happens.
     */
    fun removedVaultStep(
        noticeKey: String,
        byRoster: Boolean,
        verification: String,
    ): RemovedVaultStep = when {
        verification == "verified" -> RemovedVaultStep.CLEAN_UP
        verification == "tofu" -> RemovedVaultStep.RETIRE_COPY
        noticeKey.isEmpty() -> RemovedVaultStep.NOTHING
        byRoster -> RemovedVaultStep.RETIRE_COPY
        else -> RemovedVaultStep.NOTICE
    }

    /**
     * The session postpone key of a sheet. Pending-device keys include the
     * sorted device ids, so a changed set of pending devices prompts again.
     */
    fun postponeKey(
        kind: SecuritySheetKind,
        vaultId: String,
        pending: List<PendingDeviceFfi> = emptyList(),
    ): String = when (kind) {
        SecuritySheetKind.REVIEW -> "$vaultId:review"
        SecuritySheetKind.SPACE_PASSWORD -> "$vaultId:space_password"
        // For example, devices "b" and "a" in vault "v1" give "v1:pending:a,b". An empty list
        // gives "v1:pending:".
        SecuritySheetKind.PENDING_DEVICES -> "$vaultId:pending:" +
            pending.map { it.deviceId }.sorted().joinToString(",")
    }
}
