package kr.co.rendabex.memost.android

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.text.Collator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import uniffi.memost_ffi.AttachmentRec
import uniffi.memost_ffi.FolderMeta
import uniffi.memost_ffi.LockedVaultStats
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.SpaceIntegrityReport
import uniffi.memost_ffi.UserFfi
import uniffi.memost_ffi.VaultStats
import uniffi.memost_ffi.vaultStatsLocked

/**
 * The vault-info page's load and derived state. Most of what it reads depends on whether the vault
 * is open and unlocked right now.
 */
internal class VaultInfoState(val model: AppModel, val vaultId: String) {
    /** Set once the ignore text is seeded so a reload never clobbers an in-progress edit. */
    var ignoreLoaded = false

    var staleMessage by mutableStateOf<String?>(null)

    /** When unlocked (`app` non-null); null while locked. */
    var stats by mutableStateOf<VaultStats?>(null)

    /** When locked (`app` null); null while unlocked. */
    var lockedStats by mutableStateOf<LockedVaultStats?>(null)

    var location by mutableStateOf<String?>(null)

    var attachments by mutableStateOf<List<AttachmentRec>?>(null)

    var loadError by mutableStateOf<String?>(null)

    // Vault users + resolved folders.
    var users by mutableStateOf<List<UserFfi>>(emptyList())

    var folderRows by mutableStateOf<List<FolderRow>>(emptyList())
    /**
     * Maps a child folder id to its parent id. effectiveLevel climbs it to find an inherited
     * grant.
     */
    var folderParents by mutableStateOf<Map<String, String>>(emptyMap())

    var usersError by mutableStateOf<String?>(null)

    var orgError by mutableStateOf<String?>(null)

    /** In-flight org push count. */
    var orgPushesRunning by mutableStateOf(0)

    // The open user-access sheet, or null.
    var userSheet by mutableStateOf<SecurityUserSheet?>(null)

    // The P2P settings section (mirrors of the persisted bits) and the vault's key phrase.
    var lanEnabled by mutableStateOf(false)

    var wanEnabled by mutableStateOf(false)
    var keyPhrase by mutableStateOf<String?>(null)

    /** Whether the key phrase was just copied. */
    var phraseCopied by mutableStateOf(false)

    // The sync ignore list, seeded once from the vault.
    var ignoreText by mutableStateOf("")
    var ignoreDefaults by mutableStateOf("")

    // The import-from-another-vault form: picked source path, the source's key input, and the
    // run's outcome.
    var importPath by mutableStateOf<String?>(null)
    var importOwnerPassword by mutableStateOf("")
    var importing by mutableStateOf(false)
    var importResult by mutableStateOf<String?>(null)
    var importError by mutableStateOf<String?>(null)
    var importPickerShown by mutableStateOf(false)

    // Set while the vault's identity is deferred; the name field seeds from the default author.
    var identityDeferred by mutableStateOf(false)
    var shareName by mutableStateOf("")
    var shareEmail by mutableStateOf("")
    var sharing by mutableStateOf(false)
    var shareError by mutableStateOf<String?>(null)

    // The remove-this-machine confirmation.
    var removalPending by mutableStateOf(false)

    // The space-integrity panel.
    var integrityReport by mutableStateOf<SpaceIntegrityReport?>(null)
    var integrityError by mutableStateOf<String?>(null)
    var integrityRunning by mutableStateOf(false)

    /** Whether the integrity report was just copied. */
    var integrityCopied by mutableStateOf(false)

    /** Confirm-before-tidy state. */
    var tidyPending by mutableStateOf(false)
    var tidyRunning by mutableStateOf(false)
    var tidyMessage by mutableStateOf<String?>(null)

    /** Names the issue classes whose blocks are expanded into "show all". */
    var integrityExpanded by mutableStateOf<Set<String>>(emptySet())

    /** The live handle, or null if this vault isn't open and unlocked right now. */
    fun app(): MemostApp? {
        // A session that exists but is locked counts as no handle.
        val s = model.sessions[vaultId]?.takeIf { it.isUnlocked.value } ?: return null
        return s.app
    }

    /** Whether this machine's user is the vault's owner. */
    val isOwner: Boolean
        get() = users.any { it.isMe && it.role == "owner" }

    /** The live section ids, for filtering grants to live sections in [effectiveLevel]. */
    val liveIds: Set<String> get() = folderRows.map { it.id }.toSet()

    /**
     * The level a user actually has on a folder: its own grant if set, else inherited up the tree
     * from its nearest granted ancestor, else its default. The owner's grants are not consulted;
     * grants to sections that are no longer live are ignored.
     */
    fun effectiveLevel(user: UserFfi, folderId: String): String {
        val live = liveIds
        // The owner gets no grant map, so the owner's level is always the default grant.
        val grants: Map<String, String> = if (user.role == "owner") {
            emptyMap()
        } else {
            // Grants to sections that are no longer live are dropped. If a section is granted
            // twice, associate keeps the last entry.
            user.grants.filter { live.contains(it.sectionId) }.associate { it.sectionId to it.level }
        }
        val seen = HashSet<String>()
        var id: String? = folderId
        // The seen set stops the walk if the parent links loop back on themselves, so a cycle ends
        // at the default grant instead of spinning forever.
        while (id != null && seen.add(id)) {
            grants[id]?.let { return it }
            id = folderParents[id]
        }
        // An empty default grant reads as "none".
        return user.defaultGrant.ifEmpty { "none" }
    }

    /** A vault's users, its section/folder rows and their parent links. */
    private class UsersRead(
        val users: List<UserFfi>,
        val rows: List<FolderRow>,
        val parents: Map<String, String>,
    )

    // The FFI reads are blocking, so callers dispatch this onto an IO worker.
    private fun readUsers(app: MemostApp): UsersRead {
        val users = app.vaultUsers()
        /**
         * Failures in sections or folders degrade to empty lists. A failure in vaultUsers
         * propagates, so the whole read fails.
         */
        val sections = runCatching { app.listSections() }.getOrElse { emptyList() }
        val allFolders = runCatching { app.listFolders() }.getOrElse { emptyList() }
        return UsersRead(
            users = users,
            rows = folderTree(sections, allFolders),
            parents = allFolders
                .mapNotNull { f -> f.parentId?.let { f.id to it } }
                .toMap(),
        )
    }

    /** Reload users + folders; a failed read keeps the last data. Clears the lists if the vault is
     *  not unlocked. */
    suspend fun reloadUsers() {
        val app = app() ?: run {
            users = emptyList()
            folderRows = emptyList()
            return
        }
        // A failed read returns here and leaves the previous users, rows and parents in place.
        val read = withContext(Dispatchers.IO) { runCatching { readUsers(app) }.getOrNull() } ?: return
        users = read.users
        folderRows = read.rows
        folderParents = read.parents
    }

    /** Load a vault's panel data. Unlocked: users and settings, then the quick stats, the
     *  attachments index and the full stats walk, each read on an IO worker. Locked: the locked
     *  summary read from the vault file on an IO worker. */
    suspend fun load(strings: Strings) {
        // For an unknown vault, nothing changes, including any earlier loadError.
        val entry = model.registryEntry(vaultId) ?: return
        loadError = null
        val session = model.sessions[vaultId]?.takeIf { it.isUnlocked.value }
        if (session != null) {
            lockedStats = null
            location = session.path
            val app = session.app
            withContext(Dispatchers.IO) {
                runCatching {
                    val users = readUsers(app)
                    // The identity counts as deferred only while no local identity exists yet.
                    val idDeferred = app.vaultIdentityDeferred() && app.vaultLocalIdentity() == null
                    val phrase = app.vaultKeyPhrase()
                    // Unparsable settings JSON, or a missing key, reads as LAN sync off.
                    val lan = runCatching { JSONObject(app.getSettingsJson()).optBoolean("sync_lan_enabled", false) }.getOrDefault(false)
                    val wan = app.syncWanEnabled()
                    val defaults = app.syncIgnoreDefaults().joinToString(", ")
                    val patterns = app.syncIgnorePatterns().joinToString("\n")
                    UnlockedRead(users, idDeferred, phrase, lan, wan, defaults, patterns)
                }.getOrNull()
            }?.let { content ->
                users = content.users.users
                folderRows = content.users.rows
                folderParents = content.users.parents
                identityDeferred = content.deferred
                // The default author is seeded only into an empty field, so a reload keeps a name
                // the user has typed.
                if (identityDeferred && shareName.isEmpty()) shareName = model.settings.defaultAuthor
                keyPhrase = content.phrase
                lanEnabled = content.lan
                wanEnabled = content.wan
                ignoreDefaults = content.defaults
                // The ignore patterns are seeded on the first successful read only. Later reloads
                // update the defaults but not the text being edited.
                if (!ignoreLoaded) {
                    ignoreLoaded = true
                    ignoreText = content.patterns
                }
            }
            model.security.refresh(vaultId)
            // `vaultStats(false)` skips the full-tree walk; the full stats follow below.
            stats = withContext(Dispatchers.IO) { runCatching { app.vaultStats(false) }.getOrNull() }
            // A failed attachment read leaves attachments null rather than keeping the previous
            // list.
            attachments = withContext(Dispatchers.IO) { runCatching { app.attachmentIndex() }.getOrNull() }
            // A failed full walk surfaces as the page's load error.
            withContext(Dispatchers.IO) { runCatching { app.vaultStats(true) } }
                .onSuccess { stats = it }
                .onFailure { loadError = strings.fmt("error.vault_stats_failed", "error" to model.errorText(it)) }
        } else {
            // The unlocked-only fields are cleared so the page doesn't show stale data from the
            // last unlock.
            stats = null
            attachments = null
            val (path, summary) = withContext(Dispatchers.IO) {
                val path = entry.path
                // A missing or empty path leaves both location and summary null. A failed locked
                // read still shows the location with a null summary.
                if (path.isNotEmpty() && File(path).exists()) path to runCatching { vaultStatsLocked(path) }.getOrNull()
                else null to null
            }
            location = path
            lockedStats = summary
        }
    }

    companion object {
        /** Resolve raw sections + folders into one ordered list of rows with indent depths. */
        fun folderTree(sections: List<FolderMeta>, folders: List<FolderMeta>): List<FolderRow> {
            val collator = Collator.getInstance()
            // Entries of kind "section" are dropped here because sections come from their own list
            // and are emitted as depth-0 rows.
            val allFolders = folders.filter { it.kind != "section" }
            val byParent = HashMap<String, MutableList<FolderMeta>>()
            for (f in allFolders) {
                // Folders without a parent share one bucket. Only children of a section, or of a
                // folder already reached, are ever emitted.
                byParent.getOrPut(f.parentId ?: "") { mutableListOf() }.add(f)
            }
            val out = ArrayList<FolderRow>()
            val seen = HashSet<String>()
            fun walk(id: String, depth: Int) {
                // Siblings are ordered by the locale's collator, not by raw string order.
                for (f in (byParent[id] ?: emptyList()).sortedWith { a, b -> collator.compare(a.name, b.name) }) {
                    // Each folder is emitted at most once, which also stops a parent cycle from
                    // recursing without end.
                    if (seen.add(f.id)) {
                        out.add(FolderRow(f.id, f.name, depth))
                        walk(f.id, depth + 1)
                    }
                }
            }
            for (s in sections) {
                // Marking the section seen means a folder entry with the same id is never nested
                // under it.
                seen.add(s.id)
                // For a section S with children B and A, where A has child C, the rows are S(0),
                // A(1), C(2), B(1).
                out.add(FolderRow(s.id, s.name, 0))
                walk(s.id, 1)
            }
            return out
        }
    }

    // Reads bundled into one IO hop when the vault is unlocked.
    private class UnlockedRead(
        val users: UsersRead,
        val deferred: Boolean,
        val phrase: String?,
        val lan: Boolean,
        val wan: Boolean,
        val defaults: String,
        val patterns: String,
    )

}
