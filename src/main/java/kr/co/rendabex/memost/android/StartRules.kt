package kr.co.rendabex.memost.android

import java.io.File
import uniffi.memost_ffi.VaultEntryFfi

/**
 * Form rules of the start flow (create a vault, join a device, restore), kept apart from the UI:
 *  - the vault-folder naming helpers (`validVaultFolderName`, `suggestedVaultName`);
 *  - input normalisers (`normalizedEmail`, `normalizedPhrase`);
 *  - the create-folder rules ([createTargetMessageKey], [createTargetBlocks]);
 *  - the join-folder equivalents ([joinTargetMessageKey], [joinTargetBlocks], [cloudFolderMessageKey]);
 *  - the join status and form rules ([joinStatusLabelKey], [restoreStatusKey], [returnsToForm],
 *    [folderStepFields], [canSendJoin], [effectiveName]);
 *  - display/colour selection helpers on the vault-directory entries;
 *  - the account URLs.
 */
object StartRules {

    const val MAX_VAULTS = 8

    /** Default vault root leaf. */
    const val DEFAULT_BASE_LEAF = "memost"

    /** Default vault leaf beneath [DEFAULT_BASE_LEAF]. */
    const val DEFAULT_VAULT_LEAF = "memost vault"

    /** The trimmed folder name, or null when it is empty, `.`/`..`, or contains `/`, `:` or `\`. */
    fun validVaultFolderName(raw: String): String? {
        val name = raw.trim()
        // `.` and `..` would make File(base, name) point at the base itself or its parent, and a
        // separator would name a nested path instead of one folder, so these are refused.
        if (name.isEmpty() || name == "." || name == ".." ||
            name.contains('/') || name.contains(':') || name.contains('\\')
        ) {
            return null
        }
        return name
    }

    /**
     * The first of [preferred], "[preferred] 2" … "[preferred] 99" that does not yet exist under
     * [base]; [preferred] itself when all of them are taken.
     */
    fun suggestedVaultName(base: String, preferred: String): String {
        // Any existing entry counts as taken, whether it is a file or a folder.
        fun free(name: String): Boolean = !File(base, name).exists()

        if (free(preferred)) return preferred
        // This tries suffixes 2 to 99: with "notes" and "notes 2" present, the result is "notes
        // 3".
        for (index in 2 until 100) {
            val candidate = "$preferred $index"
            if (free(candidate)) return candidate
        }
        // After 99 the taken name comes back unchanged, so the result is not always free.
        return preferred
    }

    /** Lowercased, trimmed email or null if it is not a plausibly valid address. */
    fun normalizedEmail(raw: String): String? {
        val email = raw.trim().lowercase()
        // The 320 limit counts UTF-8 bytes, not characters, so a three-byte Hangul character uses
        // three of them.
        if (email.isEmpty() || email.toByteArray(Charsets.UTF_8).size > 320) return null
        // Trimming only strips the ends, so whitespace or control characters inside still reject
        // the address.
        if (email.any { it.isWhitespace() || it.isISOControl() }) return null
        // There must be exactly one `@` with text on both sides: "a@b@c" splits into three parts
        // and is refused. The domain gets no further check.
        val halves = email.split("@")
        if (halves.size != 2 || halves[0].isEmpty() || halves[1].isEmpty()) return null
        return email
    }

    /**
     * Lowercased phrase split on runs of characters outside `a-z0-9`, with the non-empty parts
     * joined by a single `-`.
     */
    fun normalizedPhrase(raw: String): String =
        raw.lowercase().split(Regex("[^a-z0-9]+")).filter { it.isNotEmpty() }.joinToString("-")

    /** Localization key explaining the smart label beside the folder-picker button. */
    fun createTargetMessageKey(target: String): String? = when (target) {
        "already_vault" -> "create.folder_already_vault"
        "empty", "creatable" -> "create.folder_ok"
        "not_empty" -> "create.folder_not_empty"
        else -> null
    }

    /** Whether [target] rules the folder out for a new vault. */
    fun createTargetBlocks(target: String): Boolean =
        target == "already_vault" || target == "not_empty"

    /** Label for a folder chosen by a joining device. */
    fun joinTargetMessageKey(target: String): String? = when (target) {
        "same_group" -> "join.folder_existing"
        "other_group" -> "join.folder_other_group"
        "empty", "creatable" -> "create.folder_ok"
        "not_empty" -> "create.folder_not_empty"
        else -> null
    }

    /**
     * Unlike creation, a folder already holding this group's vault ("same_group") does not block a
     * join.
     */
    fun joinTargetBlocks(target: String): Boolean =
        target == "other_group" || target == "not_empty"

    /** Localization key for a cloud-provider folder; null when [kind] is empty. */
    fun cloudFolderMessageKey(kind: String): String? = kind.takeIf { it.isNotEmpty() }?.let {
        "create.folder_cloud"
    }

    /**
     * The standalone join status line (error / progress / success).
     * "failed" shows [message] itself; an unknown state yields an empty key.
     */
    fun joinStatusLabelKey(state: String, message: String): String = when (state) {
        "searching" -> "join.searching"
        "awaiting-approval" -> "join.awaiting"
        "granted" -> "join.granted"
        "denied" -> "join.denied"
        "no-peers" -> "join.no_peers"
        "use-owner-mode" -> "join.use_owner_mode"
        "no-owner" -> "join.no_owner"
        "wrong-owner-password" -> "join.wrong_owner_password"
        "wrong-phrase" -> "join.wrong_phrase"
        "all-peers-outdated" -> "join.outdated"
        "not-entitled" -> "settings.sync_wan_status_not_authorized"
        "failed" -> message
        else -> ""
    }

    /**
     * The restore flow reuses the join status keys except for "no-peers" and "wrong-phrase",
     * which get their restore-specific rows.
     */
    fun restoreStatusKey(state: String, message: String): String = when (state) {
        "no-peers" -> "restore.no_peers"
        "wrong-phrase" -> "restore.phrase_mismatch"
        else -> joinStatusLabelKey(state, message)
    }

    /** Every join terminal that sends the user back to the signed-in form to re-try. */
    fun returnsToForm(state: String): Boolean = state in setOf(
        "denied", "failed", "wrong-phrase", "wrong-owner-password", "use-owner-mode",
    )

    /**
     * Which fields a join's folder step asks for:
     * - same_group: the vault is already here → nothing for a device-local wrap, otherwise the
     *   existing vault's password.
     * - other_group / not_empty: the folder can't be used → blocked.
     * - anything else: an owner reuses the owner password, anyone else needs nothing.
     */
    fun folderStepFields(
        target: String,
        grantedRole: String,
        existingWrap: String = "",
    ): FolderFields = when (target) {
        "same_group" ->
            if (existingWrap == "device") FolderFields.NO_PASSWORD
            else FolderFields.EXISTING_VAULT_PASSWORD
        "other_group", "not_empty" -> FolderFields.BLOCKED
        else -> if (grantedRole == "owner") FolderFields.REUSE_OWNER_PASSWORD
                else FolderFields.NO_PASSWORD
    }

    /**
     * The join form's gate: phrase + owner password (owner only) + the name (non-owner only)
     * + email.
     */
    fun canSendJoin(
        role: String,
        phrase: String,
        ownerPassword: String,
        name: String,
        email: String,
    ): Boolean =
        phrase.isNotBlank() &&
            (role != "owner" || ownerPassword.isNotEmpty()) &&
            (role == "owner" || name.isNotBlank()) && email.isNotBlank()

    /** The name a join sends: the typed name trimmed, else the granted one trimmed. */
    fun effectiveName(typed: String, granted: String): String =
        typed.trim().ifEmpty { granted.trim() }

    /** Fields a folder step asks for. */
    enum class FolderFields {
        NO_PASSWORD, REUSE_OWNER_PASSWORD, EXISTING_VAULT_PASSWORD, BLOCKED
    }

    /**
     * Localization key naming a pairing host's fate in the join status screen: linked, this
     * device, or none.
     */
    fun hostLineKey(linkHost: Boolean, isThisDevice: Boolean): String = when {
        // linkHost is tested first, so it wins when both flags are true.
        linkHost -> "restore.host_linked"
        isThisDevice -> "restore.host_is_this_device"
        else -> "restore.host_none"
    }

    // ── Vault-folder display selection ────────────────────────────────────────
    // Names, colours, and order are read from the vault-directory entries.

    /** Readable: the saved name; blank falls back to the folder's last path component. */
    fun displayName(entry: VaultEntryFfi, unnamed: String): String {
        // A blank or whitespace-only saved name falls through to the folder name.
        entry.name.trim().takeIf { it.isNotEmpty() }?.let { return it }
        // The path is trimmed first, and File drops a trailing separator, so "/x/Notes/" gives
        // "Notes".
        val folder = File(entry.path.trim()).name
        // An empty or root path has no last component, so [unnamed] is shown.
        return folder.ifEmpty { unnamed }
    }

    /** The persisted colour when it is a real `#rrggbb`; otherwise deterministic by order. */
    fun tileColorHex(entry: VaultEntryFfi): String {
        val raw = entry.color.trim()
        // The check runs after trimming, and a valid colour keeps its original letter case.
        if (isHex(raw)) return raw
        // The remainder is taken in UInt, so the index is always 0 to 11: order 13 picks index 1,
        // "#f76808".
        return PALETTE[(entry.order % PALETTE.size.toUInt()).toInt()]
    }

    /**
     * There are twelve colours, so orders that differ by a multiple of 12 share a colour unless
     * one is persisted.
     */
    private val PALETTE = listOf(
        "#e5484d", "#f76808", "#f1c40f", "#30a46c",
        "#0ca678", "#3b82f6", "#364fc7", "#8b5cf6",
        "#e64980", "#846358", "#888888", "#444444",
    )

    /** Whether [v] is `#` followed by six hex digits (either case). */
    fun isHex(v: String): Boolean =
        v.length == 7 && v.startsWith("#") &&
            v.drop(1).all { it.isDigit() || (it.lowercaseChar() in 'a'..'f') }

    // ── Account URLs ──────────────────────────────────────────────────────────
    const val SIGNUP_URL = "https://www.notes-app.example/accounts/signup/"
    const val RESET_URL = "https://www.notes-app.example/accounts/password/reset/"

}
