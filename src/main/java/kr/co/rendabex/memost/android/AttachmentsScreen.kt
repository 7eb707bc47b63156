/*
 * Shows the vault's attachment index as a filterable list, where each row can open its file, jump
 * to the note or folder that owns it, or, when nothing references it, be deleted.
 * AttachmentsScreen loads rows through `vault.write { it.attachmentIndex() }` when the document
 * list changes, after debounced content edits, and whenever `reloadTick` is bumped after a delete.
 * It then narrows them with the search query and two chips kept in the retained page state. Taps,
 * double-taps and the long-press menu go through openFile, openOwner and openOwnerFromRow, and
 * each of these first marks the row as selected. A delete waits in `pendingDelete` until the user
 * confirms it in a dialog, and the private helpers build the owner, size and date labels shown in
 * each row.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package kr.co.rendabex.memost.android

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.IconButton
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.automirrored.outlined.InsertDriveFile
import androidx.compose.material.icons.outlined.Attachment
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Draw
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.AttachmentOwner
import uniffi.memost_ffi.AttachmentRec
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Query, chip filters and selection live in `state`, while rows, load flags, the pending delete
 * and the open menu are plain `remember` values, so these start over whenever the screen enters
 * composition again.
 */
@Composable
fun AttachmentsScreen(vault: VaultModel) {
    val s = LocalStrings.current
    val nav = LocalNav.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed by the vault and the "attachments" string, and holds the fields read below: `query`,
    // `unusedOnly`, `excludeBookmarks` and `selected`.
    val state = rememberRetainedPageState(vault, "attachments") { AttachmentsPageState() }
    val snap by vault.snap.collectAsState()
    val setVal by vault.settings.obj.collectAsState()
    var rows by remember { mutableStateOf<List<AttachmentRec>>(emptyList()) }
    // True only while an index load is running, and it switches the empty-state icon and text and
    // disables the bulk delete button.
    var indexBuilding by remember { mutableStateOf(false) }
    // Becomes true after the first successful load and stays true, so the "empty" message never
    // shows before any data has arrived.
    var loaded by remember { mutableStateOf(false) }
    // Bumping this key restarts the effect below, which forces an immediate reload after a delete.
    var reloadTick by remember { mutableIntStateOf(0) }
    // When non-null the confirm dialog is shown; a null attachment id means "all unused",
    // otherwise it names one attachment.
    var pendingDelete by remember { mutableStateOf<PendingAttachmentDelete?>(null) }
    // Id of the row whose long-press menu is open; every row has its own menu, and only the row
    // matching this id expands.
    var menuFor by remember { mutableStateOf<String?>(null) }

    // Reload when the snapshot key changes and, debounced, after content edits.
    LaunchedEffect(vault, reloadTick) {
        // The document list flow emits its current value on first collection, so each (re)start of
        // this effect loads once right away. Later emissions reload only when the list actually
        // differs.
        val vaultSnap = vault.snap.map { it.docs }.distinctUntilChanged()
        // Both sources are mapped to Unit so that either one runs the same reload. `drop(1)` skips
        // the revision's first emission, so a (re)start loads once from the docs flow and not
        // twice. `debounce(700)` folds a burst of edits into a single reload 700 ms after the last
        // one.
        merge(
            vaultSnap.map { },
            vault.contentRevision.drop(1).debounce(700).map { },
        ).collect {
            indexBuilding = true
            // On failure `rows` and `loaded` keep their previous values, so the old list stays on
            // screen, while `indexBuilding` is cleared either way.
            runCatching { vault.write { it.attachmentIndex() } }
                .onSuccess {
                    rows = it
                    loaded = true
                }
            indexBuilding = false
        }
    }

    // Trimmed and lowercased once, and names are lowercased per row, so matching ignores case: a
    // query of "  PDF " becomes "pdf" and matches "Report.PDF".
    val query = state.query.trim().lowercase()
    val unusedOnly = state.unusedOnly
    val excludeBookmarks = state.excludeBookmarks
    val shown = remember(rows, query, unusedOnly, excludeBookmarks) {
        // The checks run in order: bookmark thumbnails are hidden first, then referenced rows when
        // the unused chip is on, and an empty query passes whatever is left. Otherwise a row
        // matches on its own name or on any owner's name.
        rows.filter { r ->
            if (excludeBookmarks && r.bookmarkThumbnail) return@filter false
            if (unusedOnly && r.refCount > 0u) return@filter false
            if (query.isEmpty()) return@filter true
            r.name.lowercase().contains(query) ||
                r.owners.any { it.name.lowercase().contains(query) }
        }
    }
    // Counted over all rows, not `shown`, so the bulk delete button and its dialog ignore the
    // search text and chips.
    val unusedCount = remember(rows) { rows.count { it.refCount == 0u } }
    // The count and total size of the visible rows, joined by " · ". For example, two shown rows
    // of 1536 and 512 bytes sum to 2048, which prints as "2.0 KB" after the locale-formatted
    // count.
    val tally = "${catalogFormat(s["att.count"], NumberFormat.getIntegerInstance().format(shown.size.toLong()))} · ${attachmentSizeLabel(shown.sumOf { it.size })}"
    // Recomputed whenever the settings object changes. The base is 17 sp times the sidebar scale,
    // so a scale of 1.2 gives 20.4 sp.
    val rowSize = remember(setVal) { (17 * vault.settings.sidebarFontScale).sp }

    SidebarPageScaffold(s["sidebar.attachments"]) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            Row(
                Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    tally,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Enabled only when at least one unused row exists and no load is in progress, so
                // the count shown in the dialog comes from a finished index.
                TextButton(
                    onClick = {
                        pendingDelete = PendingAttachmentDelete(null, unusedCount)
                    },
                    enabled = unusedCount > 0 && !indexBuilding,
                ) {
                    DeleteUnusedButtonLabel(s)
                }
            }
            // Editing the field writes `state.query`, which changes `query` and makes the `shown`
            // filter run again.
            OutlinedTextField(
                value = state.query,
                onValueChange = { state.query = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                placeholder = { SearchPlaceholder(s) },
                leadingIcon = { SearchIcon() },
                trailingIcon = { SearchClearIcon(state) },
                singleLine = true,
            )
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), verticalAlignment = Alignment.Top) {
                FilterChip(
                    selected = state.excludeBookmarks,
                    onClick = { state.excludeBookmarks = !state.excludeBookmarks },
                    label = { BookmarkChipLabel(s) },
                )
                Spacer(Modifier.width(8.dp))
                FilterChip(
                    selected = state.unusedOnly,
                    onClick = { state.unusedOnly = !state.unusedOnly },
                    label = { UnusedChipLabel(s) },
                )
            }
            HorizontalDivider()

            // Once loaded, an empty `shown` gives a centred message, and before the first load
            // nothing is drawn. The message says "building" during a load, "empty" when the index
            // has no rows, and "no matches" when the filters hide every row.
            if (shown.isEmpty() && loaded) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(
                            if (indexBuilding) Icons.Outlined.Schedule else Icons.Outlined.Attachment,
                            null,
                            modifier = Modifier.size(36.dp),
                            tint = MaterialTheme.colorScheme.outline,
                        )
                        Spacer(Modifier.size(8.dp))
                        Text(
                            when {
                                indexBuilding -> s["att.building"]
                                rows.isEmpty() -> s["att.empty"]
                                else -> s["att.no_matches"]
                            },
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            } else if (shown.isNotEmpty()) {
                LazyColumn(Modifier.fillMaxSize()) {
                    // Keyed by attachment id, so the selection highlight and the open menu stay
                    // with the right item when the list is reloaded or reordered.
                    items(shown, key = { it.id }) { rec ->
                        val selected = state.selected == rec.id
                        Box {
                            AttachmentRow(
                                vault = vault,
                                rec = rec,
                                selected = selected,
                                fontSize = rowSize,
                                onClick = {
                                    state.selected = rec.id
                                },
                                onDoubleClick = {
                                    openFile(state, scope, context, vault, rec)
                                },
                                onOwnerDoubleClick = {
                                    openOwnerFromRow(state, nav, vault, rec)
                                },
                                onLongClick = {
                                    state.selected = rec.id
                                    menuFor = rec.id
                                },
                            )
                            // Sits in the same Box as the row so it anchors to that row, and each
                            // item closes the menu before acting.
                            DropdownMenu(expanded = menuFor == rec.id, onDismissRequest = { menuFor = null }) {
                                DropdownMenuItem(
                                    leadingIcon = { Icon(Icons.Outlined.OpenInNew, null, modifier = Modifier.size(20.dp)) },
                                    text = { Text(s["att.ctx_open"]) },
                                    onClick = { menuFor = null; openFile(state, scope, context, vault, rec) },
                                )
                                // Shown only when the attachment has a note owner with a non-empty
                                // id.
                                if (noteOwner(rec) != null) {
                                    DropdownMenuItem(
                                        leadingIcon = { Icon(Icons.Outlined.Description, null, modifier = Modifier.size(20.dp)) },
                                        text = { Text(s["att.ctx_goto_note"]) },
                                        onClick = { menuFor = null; openOwner(state, nav, vault, rec, "note") },
                                    )
                                }
                                // Shown when there is an explicit folder owner, or when the first
                                // note owner's document can be found, in which case the target is
                                // that document's folder.
                                if (folderOwner(vault, rec) != null) {
                                    DropdownMenuItem(
                                        leadingIcon = { Icon(Icons.Outlined.Folder, null, modifier = Modifier.size(20.dp)) },
                                        text = { Text(s["att.ctx_goto_folder"]) },
                                        onClick = { menuFor = null; openOwner(state, nav, vault, rec, "folder") },
                                    )
                                }
                                // Per-item delete is offered only for rows with no references, and
                                // it asks for confirmation with a count of 1.
                                if (rec.refCount == 0u) {
                                    DropdownMenuItem(
                                        leadingIcon = { Icon(Icons.Outlined.Delete, null, modifier = Modifier.size(20.dp)) },
                                        text = { Text(s["sidebar.delete"]) },
                                        onClick = { menuFor = null; pendingDelete = PendingAttachmentDelete(rec.id, 1) },
                                    )
                                }
                            }
                        }
                    }
                    item("end") { AttachmentsListEnd() }
                }
            }
        }
    }

    // `candidate` holds the pending value, so the confirm lambda keeps using it after
    // `pendingDelete` is set back to null to close the dialog.
    pendingDelete?.let { candidate ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    pendingDelete = null
                    scope.launch {
                        // A failed delete shows the error as a toast. Either way the code then
                        // clears the selection if it pointed at the deleted attachment and reloads
                        // the list.
                        runCatching {
                            vault.write {
                                if (candidate.attachmentId != null) {
                                    it.deleteUnusedAttachment(candidate.attachmentId)
                                } else {
                                    it.deleteUnusedAttachments()
                                }
                            }
                        }.onFailure {
                            vault.model.toast.value = vault.model.errorText(it)
                        }
                        if (candidate.attachmentId == state.selected) state.selected = null
                        // Restarting the effect makes the docs flow emit again on collection,
                        // which reloads the list at once without waiting for a content edit.
                        reloadTick++
                    }
                }) {
                    DeleteDialogConfirmLabel(s)
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete = null }) {
                    Text(s["common.cancel"])
                }
            },
            title = { Text(s["sidebar.delete"]) },
            text = { Text(catalogFormat(s["att.delete_unused_confirm"], candidate.count)) },
        )
    }
}

/**
 * A row has two lines: the kind icon with the file name, then the owner with a "refs · size ·
 * date" summary. The background is drawn before `combinedClickable`, so the highlight and the
 * touch area share the same rounded bounds inside the outer padding.
 */
@Composable
internal fun AttachmentRow(
    vault: VaultModel,
    rec: AttachmentRec,
    selected: Boolean,
    fontSize: TextUnit,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
    onOwnerDoubleClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val s = LocalStrings.current
    // A row with no references draws its icon and owner label in the dimmed colour.
    val unused = rec.refCount == 0u
    val dim = MaterialTheme.colorScheme.onSurfaceVariant
    val owner = rec.owners.firstOrNull()
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp, vertical = 2.dp)
            .background(
                if (selected) {
                    MaterialTheme.colorScheme.primary.copy(alpha = 0.18f)
                } else {
                    Color.Transparent
                },
                RoundedCornerShape(5.dp),
            )
            .combinedClickable(
                onClick = onClick,
                onDoubleClick = onDoubleClick,
                onLongClick = onLongClick,
            )
            .padding(horizontal = 10.dp, vertical = 6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                attachmentSymbol(rec.kind),
                null,
                modifier = Modifier.size(18.dp),
                tint = if (unused) dim else MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(6.dp))
            Text(
                rec.name,
                modifier = Modifier.weight(1f),
                fontSize = fontSize,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Row(Modifier.padding(top = 2.dp), verticalAlignment = Alignment.CenterVertically) {
            // The owner area has its own click handler: a single tap and a long press act as they
            // do on the rest of the row, but a double-tap here goes to the owner and does not open
            // the file.
            Row(
                Modifier.weight(1f).combinedClickable(
                    onClick = onClick,
                    onDoubleClick = onOwnerDoubleClick,
                    onLongClick = onLongClick,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (owner != null) {
                    AttachmentOwnerIcon(vault, owner)
                    Spacer(Modifier.width(4.dp))
                }
                Text(
                    attachmentOwnerLabel(rec, s),
                    color = if (unused) dim else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.width(8.dp))
            // Blank parts are dropped before joining, so a row with no added time shows only, for
            // example, "refs 2 · 1.5 KB".
            Text(
                listOf(
                    "${s["att.col_refs"]} ${rec.refCount}",
                    attachmentSizeLabel(rec.size),
                    attachmentDateLabel(rec.addedAt),
                ).filter { it.isNotEmpty() }.joinToString(" · "),
                color = dim,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
            )
        }
    }
}

/**
 * A "folder" owner with an empty id gets the inbox icon, any other "folder" the folder icon,
 * "note" the document icon, and "unknown" the help icon. Every other kind falls back to the delete
 * icon. The logo string comes from the current folder or document, and is empty when that item
 * isn't found.
 */
@Composable
private fun AttachmentOwnerIcon(vault: VaultModel, owner: AttachmentOwner) {
    val (logo, vector) = when (owner.kind) {
        "folder" -> (vault.folder(owner.id)?.icon.orEmpty()) to
            if (owner.id.isEmpty()) Icons.Outlined.Inbox else Icons.Outlined.Folder
        "note" -> vault.doc(owner.id)?.icon.orEmpty() to Icons.Outlined.Description
        "unknown" -> "" to Icons.AutoMirrored.Outlined.HelpOutline
        else -> "" to Icons.Outlined.Delete
    }
    ItemIcon(logo, vector, Modifier.size(16.dp))
}

// MARK: - helpers

/// First note owner — the navigation target for go-to-note.
internal fun noteOwner(rec: AttachmentRec): AttachmentOwner? =
    rec.owners.firstOrNull { it.kind == "note" && it.id.isNotEmpty() }

/// Explicit folder owner when available; otherwise follow the first note owner's
/// current folder for the "go to" action.
internal fun folderOwner(vault: VaultModel, rec: AttachmentRec): AttachmentOwner? =
    rec.owners.firstOrNull { it.kind == "folder" }
        ?: noteOwner(rec)?.let { owner ->
            vault.doc(owner.id)?.let { doc -> AttachmentOwner("folder", doc.folderId ?: "", "") }
        }

/**
 * The selection is set at once, and the path lookup runs on the IO dispatcher. If the lookup
 * throws or returns null, nothing is opened and no message is shown.
 */
internal fun openFile(
    state: AttachmentsPageState,
    scope: CoroutineScope,
    context: Context,
    vault: VaultModel,
    rec: AttachmentRec,
) {
    state.selected = rec.id
    scope.launch {
        val abs = withContext(Dispatchers.IO) { runCatching { vault.app.attachmentPath(rec.id) }.getOrNull() } ?: return@launch
        openWithDefaultApp(context, abs)
    }
}

/**
 * Any `kind` other than "note" is treated as a folder. An empty folder id becomes
 * `Route.Folder(null)`, and this happens, for example, when a note owner's document has no folder.
 */
internal fun openOwner(
    state: AttachmentsPageState,
    nav: Nav,
    vault: VaultModel,
    rec: AttachmentRec,
    kind: String,
) {
    state.selected = rec.id
    if (kind == "note") {
        noteOwner(rec)?.let { nav.show(Route.Doc(it.id)) }
    } else {
        folderOwner(vault, rec)?.let {
            nav.show(Route.Folder(it.id.ifEmpty { null }))
        }
    }
}

/**
 * Tries the note owner first and the folder second. If neither can be found, only the selection
 * changes.
 */
internal fun openOwnerFromRow(
    state: AttachmentsPageState,
    nav: Nav,
    vault: VaultModel,
    rec: AttachmentRec,
) {
    state.selected = rec.id
    when {
        noteOwner(rec) != null -> openOwner(state, nav, vault, rec, "note")
        folderOwner(vault, rec) != null -> openOwner(state, nav, vault, rec, "folder")
        else -> Unit
    }
}

/// Owner label `"name [+N]"`, or localized `"unused"`.
private fun attachmentOwnerLabel(r: AttachmentRec, s: Strings): String {
    // An attachment with no owners is labelled with the localized "unused" text.
    val first = r.owners.firstOrNull() ?: return s["att.unused"]
    // A blank owner name falls back to the "unfiled" label for folders and to "untitled" for any
    // other kind.
    val base = first.name.ifEmpty {
        s[if (first.kind == "folder") "sidebar.unfiled" else "editor.untitled"]
    }
    // Extra owners are counted after the first one: three owners, the first named "Trip", give
    // "Trip +2".
    return if (r.owners.size > 1) "$base +${r.owners.size - 1}" else base
}

/// Byte size → "N B" / "N.N KB" / "N.N MB" / "N.N GB".
internal fun attachmentSizeLabel(bytes: Long): String {
    val units = listOf("B", "KB", "MB", "GB")
    var value = bytes.toDouble()
    var idx = 0
    // Divides by 1024 until the value drops below 1024 or the unit reaches GB. For example, 1536
    // becomes "1.5 KB", 1023 stays "1023 B", and 5 × 1024⁴ bytes stays in GB as "5120.0 GB".
    while (value >= 1024 && idx < units.lastIndex) {
        value /= 1024
        idx++
    }
    // Bytes print as a whole number, while larger units print with one decimal place, and
    // `Locale.US` keeps the decimal separator a period.
    return if (idx == 0) "${value.toInt()} ${units[idx]}"
    else String.format(Locale.US, "%.1f %s", value, units[idx])
}

/// epoch-ms → "yyyy-MM-dd HH:mm" in the default time zone; empty when not set.
private fun attachmentDateLabel(ms: Long): String {
    // Zero or negative times mean "not set" and give an empty string, which the row summary then
    // drops. Any other value is formatted in the default time zone with a new formatter on each
    // call.
    if (ms <= 0) return ""
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(ms))
}

/**
 * Any kind not listed here, including an empty one, gets the generic file icon.
 */
private fun attachmentSymbol(kind: String): ImageVector = when (kind) {
    "image" -> Icons.Outlined.Image
    "pdf" -> Icons.Outlined.PictureAsPdf
    "video" -> Icons.Outlined.Movie
    "drawing" -> Icons.Outlined.Draw
    else -> Icons.AutoMirrored.Outlined.InsertDriveFile
}

@Composable
private fun DeleteUnusedButtonLabel(s: Strings) = Text(s["att.delete_unused"])

@Composable
private fun SearchPlaceholder(s: Strings) = Text(s["att.search_placeholder"])

@Composable
private fun SearchIcon() = Icon(Icons.Outlined.Search, null)

@Composable
private fun SearchClearIcon(state: AttachmentsPageState) {
    // The clear button appears only when there is query text, and tapping it empties the query,
    // which also removes the search filter from the list.
    if (state.query.isNotEmpty()) IconButton(onClick = { state.query = "" }) { Icon(Icons.Outlined.Close, null) }
}

@Composable
private fun BookmarkChipLabel(s: Strings) = Text(s["att.hide_bookmarks"])

@Composable
private fun UnusedChipLabel(s: Strings) = Text(s["att.unused"])

@Composable
private fun AttachmentsListEnd() = Spacer(Modifier.height(24.dp))

/**
 * The confirm label uses the theme's error colour to mark the delete as destructive.
 */
@Composable
private fun DeleteDialogConfirmLabel(s: Strings) = Text(s["common.delete"], color = MaterialTheme.colorScheme.error)
