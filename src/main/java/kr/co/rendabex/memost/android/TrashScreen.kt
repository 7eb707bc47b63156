/*
 * Renders a vault's trash page. The header holds degraded-state banners, the emptying progress and
 * an empty-trash button. Below it come the sync-deleted group and the list of trashed entries.
 * TrashScreen takes a per-vault TrashModel from a weakly keyed cache, collects its flows together
 * with the vault snapshot, and reloads entries on the IO dispatcher whenever the snapshot or the
 * model's list revision changes. Buttons only set local dialog state, and the model's emptyTrash
 * or purgeSyncDeleted runs only after the user confirms in the matching AlertDialog.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.InsertDriveFile
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import uniffi.memost_ffi.TrashEntry
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keys are held weakly, so this cache does not by itself keep a VaultModel reachable. WeakHashMap
 * is not thread-safe, so every access below synchronizes on the map itself.
 */
private val trashModels = WeakHashMap<VaultModel, TrashModel>()

// One TrashModel per vault, shared across recompositions and screens.
private fun trashModel(vault: VaultModel): TrashModel =
    synchronized(trashModels) { trashModels.getOrPut(vault) { TrashModel(vault) } }

/**
 * A getter rather than a stored value, so each call builds a fresh SimpleDateFormat and no
 * instance is shared across threads, since SimpleDateFormat is not thread-safe. Locale.US fixes
 * the digits, while the time zone stays the JVM default.
 */
private val trashDateFormat: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

/** Formats an epoch-millisecond timestamp as a "yyyy-MM-dd HH:mm" label. */
internal fun trashDate(ms: Long): String = trashDateFormat.format(Date(ms))

/**
 * Trash page: lists trashed entries with a restore action, shows the
 * empty-trash progress and the sync-deleted group with its purge action.
 */
@Composable
fun TrashScreen(vault: VaultModel) {
    val strings = LocalStrings.current
    // Keyed on vault so that switching vaults swaps to that vault's model. Because of the cache,
    // coming back to the screen reuses the same model and any emptying progress it holds.
    val tm = remember(vault) { trashModel(vault) }
    val snap by vault.snap.collectAsState()
    val progress by tm.progress.collectAsState()
    val waiting by tm.waiting.collectAsState()
    val syncDeleted by tm.syncDeleted.collectAsState()

    // Loaded off the main thread; re-run whenever the vault snapshot or the
    // list revision changes.
    var entries by remember { mutableStateOf<List<TrashEntry>?>(null) }
    // Used only as a restart key for the load effect below; any new value triggers a reload.
    val listRevision by tm.listRevision.collectAsState()
    // A change to either key cancels the running load and starts a new one. A cancelled
    // withContext throws instead of returning, so an older result never overwrites a newer one.
    LaunchedEffect(snap, listRevision) {
        // Entries stays null until the first load completes. That null is the loading signal used
        // later for the empty-state text and for disabling the purge button.
        entries = withContext(Dispatchers.IO) { runCatching { vault.app.listTrash() }.getOrDefault(emptyList()) }
    }
    // Refresh the sync-deleted list and mark it seen on each visit.
    LaunchedEffect(vault) {
        // Runs once per vault. The refresh comes before markSyncDeletedSeen so that the freshly
        // loaded group is what gets marked seen.
        tm.refreshSyncDeleted()
        tm.markSyncDeletedSeen()
    }

    // Drives the empty-trash confirmation dialog at the bottom of this function.
    var emptyConfirm by remember { mutableStateOf(false) }
    // Null means no purge dialog. A non-null value is the list of paths captured when the purge
    // button was pressed, so the dialog acts on what was on screen even if syncDeleted changes
    // while it is open.
    var purgeCandidates by remember { mutableStateOf<List<String>?>(null) }
    // While loading, list is empty, so the waiting banner and the empty button treat loading as
    // nothing to act on.
    val list = entries ?: emptyList()

    SidebarPageScaffold(strings["sidebar.trash"], header = {
        Column(Modifier.navigationBarsPadding()) {
            // Shown while the manifest cannot be read.
            if (snap.manifestFoldBlocked) {
                TrashNoticeBanner(strings["vault.manifest_unreadable"])
            }
            // Deletions still waiting to sync, only when there is something trashed.
            if (waiting > 0u && list.isNotEmpty()) {
                TrashNoticeBanner(strings.fmt("trash.waiting", "count" to waiting))
            }
            HorizontalDivider()

            Row(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Emptying progress: `done/total` text plus a determinate bar once
                // `total` is known, otherwise an indeterminate spinner.
                val pIn = progress
                // Copied into a local because a delegated property cannot be smart-cast from
                // nullable.
                if (pIn != null) {
                    Text(
                        strings.fmt("trash.emptying", "done" to pIn.done, "total" to pIn.total),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.width(8.dp))
                    // A total of zero means the total is not known yet. With total 5 and done 7,
                    // the clamp gives 5/5, so the bar reads 1.0 rather than 1.4.
                    if (pIn.total > 0u) {
                        // Clamp done <= total so the fraction never exceeds 1.
                        LinearProgressIndicator(
                            progress = { minOf(pIn.done, pIn.total).toFloat() / pIn.total.toFloat() },
                            modifier = Modifier.weight(1f),
                        )
                    } else {
                        CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                        // The weighted spacer takes the remaining width, so the button stays at
                        // the end of the row in every branch.
                        Spacer(Modifier.weight(1f))
                    }
                } else {
                    Spacer(Modifier.weight(1f))
                }
                // Disabled while an emptying run is in progress (progress non-null), so a second
                // run cannot be started from the UI. It is also disabled when there is nothing, or
                // nothing loaded yet, to empty.
                TextButton(
                    onClick = { emptyConfirm = true },
                    enabled = list.isNotEmpty() && progress == null,
                ) { Text(strings["trash.empty_button"]) }
            }
        }
    }, scrolls = true) {
        val pending = syncDeleted.items
        // The group appears only when the sync-deleted list is non-empty. Its purge button stays
        // disabled until the first entries load finishes.
        if (pending.isNotEmpty()) {
            TrashSectionHeader { Text(strings["trash.sync_deleted_group"]) }
            // Long copy truncates with an ellipsis so it never runs off a narrow screen.
            ListItem(
                headlineContent = {
                    Text(
                        strings.fmt("trash.sync_deleted_group_summary", "count" to pending.size),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                },
                trailingContent = {
                    TextButton(
                        onClick = { purgeCandidates = pending.map { it.id } },
                        enabled = entries != null,
                    ) { Text(strings["trash.sync_deleted_purge"]) }
                },
            )
            // One row per note deleted on another device, by title.
            pending.forEach { entry ->
                ListItem(
                    headlineContent = {
                        Text(
                            entry.title,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    },
                )
            }
        }
        if (list.isEmpty()) {
            // Picks the empty text: null entries means still loading. Otherwise a non-empty
            // sync-deleted group gives the "clean" wording, and both lists empty gives the plain
            // empty text.
            val emptyText = if (entries == null) {
                strings["trash.loading"]
            } else if (pending.isNotEmpty()) {
                strings["trash.empty_clean"]
            } else {
                strings["trash.empty"]
            }
            EmptyState(icon = null, text = emptyText)
        } else {
            // Rows appear in the order listTrash returned them.
            for (e in list) TrashRow(entry = e, onRestore = { tm.restore(e) })
        }
    }

    // Confirm first closes the dialog and then calls emptyTrash. Once the model reports progress,
    // the header button disables itself.
    if (emptyConfirm) {
        AlertDialog(
            onDismissRequest = { emptyConfirm = false },
            confirmButton = {
                TextButton(onClick = {
                    emptyConfirm = false
                    tm.emptyTrash()
                }) { Text(strings["trash.empty_confirm_ok"]) }
            },
            dismissButton = { TextButton(onClick = { emptyConfirm = false }) { Text(strings["common.cancel"]) } },
            title = { Text(strings["trash.empty_button"]) },
            text = { Text(strings["trash.empty_confirm"]) },
        )
    }

    // Confirmation for purging the sync-deleted group.
    purgeCandidates?.let { candidates ->
        AlertDialog(
            onDismissRequest = { purgeCandidates = null },
            confirmButton = {
                TextButton(onClick = {
                    purgeCandidates = null
                    tm.purgeSyncDeleted(candidates)
                }) { Text(strings["trash.empty_confirm_ok"]) }
            },
            dismissButton = { TextButton(onClick = { purgeCandidates = null }) { Text(strings["common.cancel"]) } },
            title = { Text(strings["trash.sync_deleted_purge"]) },
            text = { Text(strings["trash.sync_deleted_purge_confirm"]) },
        )
    }
}

/** Small in-list section header. */
@Composable
internal fun TrashSectionHeader(content: @Composable RowScope.() -> Unit) {
    // Supplies content color and label typography through composition locals, so plain Text and
    // Icon calls inside the header inherit them without their own styling.
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        content = {
            CompositionLocalProvider(
                LocalContentColor provides MaterialTheme.colorScheme.onSurfaceVariant,
                LocalTextStyle provides MaterialTheme.typography.labelMedium,
            ) { content() }
        },
    )
}

/** One trashed entry: icon, title, a who/when subline and a restore action. */
@Composable
internal fun TrashRow(
    entry: TrashEntry,
    onRestore: () -> Unit,
) {
    val strings = LocalStrings.current
    // The kind string selects the leading fallback icon, and any unrecognized kind falls back to
    // the document icon. ItemIcon also receives the entry's own icon value.
    val icon = when (entry.kind) {
        "folder" -> Icons.Outlined.Folder
        "file" -> Icons.AutoMirrored.Outlined.InsertDriveFile
        else -> Icons.Outlined.Description
    }
    // The trashed-by label is left out when the entry carries no `trashedBy`.
    val who = entry.trashedBy
    // A value starting with "device:" shows a generic device label instead of the raw value. Any
    // other non-empty value is interpolated into the trashed_by text. A null result is dropped by
    // listOfNotNull below, leaving just the date in the subline.
    val by = if (who.isEmpty()) null
    else when {
        who.startsWith("device:") -> strings["trash.trashed_by_device"]
        else -> strings.fmt("trash.trashed_by", "who" to who)
    }
    // The subline joins the trashed-by label and the trashedAt date with " · ". For example, a
    // non-device trashedBy gives "<trashed_by text> · yyyy-MM-dd HH:mm", and an empty one gives
    // only the date.
    ListItem(
        headlineContent = {
            Text(
                entry.title.ifEmpty { strings["editor.untitled"] },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        },
        supportingContent = {
            Text(
                listOfNotNull(by, trashDate(entry.trashedAt)).joinToString(" · "),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        },
        leadingContent = { ItemIcon(entry.icon, icon) },
        trailingContent = {
            TextButton(onClick = onRestore) { Text(strings["trash.restore_button"]) }
        },
    )
}

/** A slim full-width warning banner used for degraded-state notices. */
@Composable
private fun TrashNoticeBanner(message: String) {
    // Top alignment keeps the icon level with the first line when a long message wraps.
    Row(
        Modifier.fillMaxWidth().background(Color(0x1FFF9800)).padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The content description is null because the message text next to it already carries the
        // meaning.
        Icon(Icons.Filled.Warning, null, tint = Color(0xFFFF9800), modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(message, style = MaterialTheme.typography.bodySmall)
    }
}
