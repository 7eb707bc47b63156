/*
 * Builds a vault's home list in Compose. HomeScreen gathers the vault snapshot, the settings and a
 * per-vault HomeState. It turns them into a flat list of HomeRow items through visibleBlocks and
 * homeRows, then passes that list and one HomeActions bundle to the top bar and the body.
 * Long-press dragging uses liftRow and resolveDrop, which both find the row under a y position
 * through rowAt, using the list's layout info and a key-to-row map. Nullable state set by the
 * actions drives the rename, delete and copy-result dialogs, and dismissing a dialog resets its
 * state to null.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalHapticFeedback
import kotlinx.coroutines.launch
import uniffi.memost_ffi.DocMeta
import uniffi.memost_ffi.FolderMeta

/** The space's home: top bar, vault rail, and the sidebar blocks with their folders, notes and favorites. */
@Composable
fun HomeScreen(vault: VaultModel) {
    val model = vault.model
    val nav = LocalNav.current
    val strings = LocalStrings.current
    // Keyed on vault, so a different vault gets a fresh HomeState instead of reusing another
    // space's collapse and expand sets.
    val state = remember(vault) { homeState(vault) }
    // Restarts tracking whenever the state or the nav object changes.
    LaunchedEffect(state, nav) { state.track(nav) }
    val snapState = vault.snap.collectAsState()
    val settingsObj by model.settings.obj.collectAsState()
    val scope = rememberCoroutineScope()
    var rename by remember { mutableStateOf<HomeRenameRequest?>(null) }
    var pendingDelete by remember { mutableStateOf<HomePendingNoteDelete?>(null) }
    val copyResult by state.copyResult.collectAsState()
    val copyingState = HomeVaultCopy.running.collectAsState()
    val dragState = remember { mutableStateOf<HomeDrag?>(null) }
    val menuForState = remember { mutableStateOf<String?>(null) }
    // A route parked for this space while another one was shown.
    val parked by HomePendingRoute.route.collectAsState()
    LaunchedEffect(parked) {
        // A parked route is used only when its vault id matches this space. Clearing it before
        // showing means the effect's next run sees null and does nothing.
        parked?.takeIf { it.first == vault.vaultId }?.let { HomePendingRoute.route.value = null; nav.show(it.second) }
    }
    // Rebuilt only when the vault, nav or strings change. The lambdas write rename and
    // pendingDelete through their state holders, so a long-lived bundle still updates the live
    // dialogs. Every failure becomes a toast through fail.
    val actions = remember(vault, nav, strings) {
        val fail: (Throwable) -> Unit = { model.toast.value = model.errorText(it) }
        HomeActions(
            show = { nav.show(it) },
            newNote = { id -> scope.launch { runCatching { vault.newNote(id) }.onSuccess { nav.show(Route.Doc(it.id)) }.onFailure(fail) } },
            newDatabase = { id -> scope.launch { runCatching { vault.newDatabase(id) }.onSuccess { nav.show(Route.Doc(it.id)) }.onFailure(fail) } },
            newFolder = { id ->
                scope.launch {
                    // Only one of onFailure and onSuccess fires. On success the parent folder is
                    // expanded so the new folder row is visible, then a rename opens with its
                    // generated name.
                    runCatching { vault.newFolder(id) }.onFailure(fail).onSuccess {
                        state.expand(id)
                        rename = HomeRenameRequest(HomeRenameTarget.Folder(it.id), it.name)
                    }
                }
            },
            newSection = {
                scope.launch {
                    // A new section goes straight into rename, the same way a new folder does.
                    runCatching { vault.newSection() }.onFailure(fail)
                        .onSuccess { rename = HomeRenameRequest(HomeRenameTarget.Section(it.id), it.name) }
                }
            },
            rename = { rename = it },
            deleteNote = { d: DocMeta -> scope.launch { pendingDelete = beginHomeNoteDelete(vault, listOf(d.id), false) } },
            requestSectionDelete = { f: FolderMeta -> vault.deleteSection(f.id)?.let { model.toast.value = it } },
            importInto = {},
            importNotion = {},
            copyFolder = { folderId, destId, destName ->
                scope.launch { state.copyResult.value = runHomeVaultCopy(model, strings, folderId, destId, destName) }
            },
            expand = { state.expand(it) },
        )
    }
    val snap = snapState.value
    // settingsObj is a key even though visibleBlocks reads model.settings, so a settings change
    // recomputes the blocks.
    val blocks = remember(snap, settingsObj) { visibleBlocks(snap, model.settings) }
    // The collapsed and expandedNotes sets are keys as well, so toggling a folder or note rebuilds
    // the rows.
    val rows = remember(snap, blocks, settingsObj, state.collapsed, state.expandedNotes) { homeRows(vault, snap, state, blocks) }
    // The drag lambdas below are created once. These holders let them read the latest rows and
    // blocks rather than the ones from their first composition.
    val rowsState = rememberUpdatedState(rows.associateBy { it.key })
    val blocksState = rememberUpdatedState(blocks)
    val lifter = rememberUpdatedState<(Float) -> HomeDrag?> { y -> liftRow(state, rowsState.value, y, strings) }
    // resolveDrop receives the current key-to-row map on every call through rowsState.
    val resolver = rememberUpdatedState<(HomeDrag) -> HomeDropTarget?> { d -> resolveDrop(state, rowsState.value, d) }
    val pageColor = MaterialTheme.colorScheme.surface
    val cardColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
    val haptics = LocalHapticFeedback.current
    Scaffold(
        containerColor = pageColor,
        topBar = { HomeScreenTopBar(pageColor, model, strings, vault, state, actions, snapState) },
    ) { pad ->
        HomeScreenBody(
            model, nav, vault, state, lifter, haptics, resolver, rowsState, blocksState, snapState, dragState,
            menuForState, model.settings.sidebarShowDashboard, cardColor, strings, actions, rows, copyingState,
        )(pad)
    }
    // The dialogs come after the Scaffold, so they draw over it.
    rename?.let { HomeRenameDialog(vault, it) { rename = null } }
    pendingDelete?.let { HomeNoteDeleteDialog(vault, it, { pendingDelete = null }) }
    copyResult?.let { HomeVaultCopyResultDialog(model, it) { state.copyResult.value = null } }
}

/** The sidebar blocks the settings show; favorites only once there are some. */
private fun visibleBlocks(snap: VaultSnapshot, st: SettingsStore): List<String> = snap.sidebarBlocks.filter {
    when (it) {
        // Favorites needs both the setting and at least one favorite. Ids not listed here, such as
        // sections, are always kept.
        SidebarBlockIds.FAVORITES -> st.showFavorites && snap.favorites.isNotEmpty()
        SidebarBlockIds.CALENDAR -> st.sidebarShowDailyNote
        SidebarBlockIds.TODO -> st.sidebarShowTodo
        SidebarBlockIds.ATTACHMENTS -> st.sidebarShowAttachments
        else -> true
    }
}

/** The home list: each block's header, then (unless collapsed) its folders, notes or favorites; then the tags line. */
private fun homeRows(vault: VaultModel, snap: VaultSnapshot, state: HomeState, blocks: List<String>): List<HomeRow> {
    // Rows are added in display order, and each carries its block index b for later drop
    // resolution.
    val out = mutableListOf<HomeRow>()
    // Each note is added, then its children follow at depth + 1 as ChildNoteRow when it is
    // expanded, recursing for deeper levels.
    fun notes(docs: List<DocMeta>, depth: Int, b: Int, child: Boolean) {
        docs.forEach { d ->
            out += if (child) HomeRow.ChildNoteRow(d, depth, b) else HomeRow.NoteRow(d, depth, b)
            if (d.id in state.expandedNotes) notes(vault.noteChildren(d.id), depth + 1, b, true)
        }
    }
    // Folders and the container's notes are merged into one child order. A folder counts as
    // expandable when it has subfolders or notes, and its contents are listed unless it is
    // collapsed.
    fun children(folders: List<FolderNode>, container: String, depth: Int, b: Int) {
        SidebarChild.merge(folders, vault.notes(container)).forEach { c ->
            when (c) {
                is SidebarChild.Folder -> {
                    val id = c.node.folder.id
                    // The node is rebuilt with the depth of its position in this walk.
                    val node = FolderNode(c.node.folder, depth, c.node.children)
                    out += HomeRow.FolderRow(node, c.node.children.isNotEmpty() || vault.notes(id).isNotEmpty(), b)
                    if (!state.isCollapsed(id)) children(c.node.children, id, depth + 1, b)
                }
                is SidebarChild.Note -> notes(listOf(c.doc), depth, b, false)
            }
        }
    }
    // b is the block's index in the visible block order. Blocks that are not sections, such as
    // calendar, get only their header.
    blocks.forEachIndexed { b, id ->
        val section = snap.sections.firstOrNull { it.id == id }
        out += HomeRow.BlockHeader(id, section, b)
        if (section != null && !state.isCollapsed(id)) children(vault.sectionRoots(id), id, 1, b)
        // Favorites keep their collapse flag under a separate id, because the block has no section
        // id.
        if (id == SidebarBlockIds.FAVORITES && !state.isCollapsed(HomeState.FAVORITES_COLLAPSE_ID)) {
            snap.favorites.forEach { out += HomeRow.FavRow(it, b) }
        }
    }
    // The tags line comes once, after all blocks.
    if (vault.settings.sidebarShowTags && snap.sidebarTags.isNotEmpty()) out += HomeRow.Tags
    return out
}

/** The visible list item under [y] and where in it (0 top … 1 bottom). */
private fun rowAt(state: HomeState, rows: Map<String, HomeRow>, y: Float): Pair<HomeRow, Float>? {
    // Only items on screen count, over the half-open span [offset, offset + size).
    val item = state.listState.layoutInfo.visibleItemsInfo.firstOrNull { y >= it.offset && y < it.offset + it.size } ?: return null
    val row = rows[item.key] ?: return null
    // For example, offset 100, size 40 and y 130 give a fraction of 0.75. A size of at least 1
    // avoids dividing by zero.
    return row to (y - item.offset) / item.size.coerceAtLeast(1)
}

/** The drag a long press at [y] lifts, if that row can be dragged. */
private fun liftRow(state: HomeState, rows: Map<String, HomeRow>, y: Float, s: Strings): HomeDrag? {
    // Tags rows and any other kinds not listed give no drag.
    val row = rowAt(state, rows, y)?.first ?: return null
    val (payload, label) = when (row) {
        is HomeRow.FolderRow -> HomePayload.Folder(row.node.folder.id) to row.node.folder.name
        is HomeRow.NoteRow -> HomePayload.Note(row.doc.id) to row.doc.title
        is HomeRow.ChildNoteRow -> HomePayload.Note(row.doc.id) to row.doc.title
        is HomeRow.FavRow -> HomePayload.Fav("${row.fav.kind}:${row.fav.id}") to row.fav.title
        is HomeRow.BlockHeader -> HomePayload.Block(row.blockId) to (row.section?.name ?: s["sidebar.favorites"])
        else -> return null
    }
    // An empty title or name uses the untitled label.
    return HomeDrag(payload, label.ifEmpty { s["editor.untitled"] }, row.key, y)
}

/** Where the drag would drop: into a folder or section, beside a row, or between blocks. */
private fun resolveDrop(state: HomeState, rows: Map<String, HomeRow>, d: HomeDrag): HomeDropTarget? {
    val (row, frac) = rowAt(state, rows, d.y) ?: return null
    // A drag over its own row has no target.
    if (row.key == d.sourceKey) return null
    // The lower half of a row means after it.
    val after = frac >= 0.5f
    return when (val p = d.payload) {
        is HomePayload.Block ->
            HomeDropTarget.BlockGap(if (row is HomeRow.BlockHeader && !after) row.block else row.block + 1, d.y)
        is HomePayload.Fav -> (row as? HomeRow.FavRow)?.let {
            // Favorites reorder only among favorite rows, and the anchor uses the same "kind:id"
            // form as the payload.
            HomeDropTarget.Insert(row.key, HomeDropTarget.Group.FAVORITE, null, "${it.fav.kind}:${it.fav.id}", after, d.y)
        }
        is HomePayload.Note, is HomePayload.Folder -> when (row) {
            // A folder over the top quarter of a block's header is in the gap before that block.
            is HomeRow.BlockHeader -> if (p is HomePayload.Folder && frac < 0.25f) HomeDropTarget.BlockGap(row.block, d.y)
                else row.section?.let { HomeDropTarget.Into(row.key, it.id) }
            is HomeRow.FolderRow -> {
                val f = row.node.folder
                // The middle half of a folder drops into it, and the outer quarters place the item
                // beside it under the same parent.
                if (frac in 0.25f..0.75f) HomeDropTarget.Into(row.key, f.id)
                else HomeDropTarget.Insert(row.key, HomeDropTarget.Group.CHILD, f.parentId, f.id, after, d.y)
            }
            is HomeRow.NoteRow -> {
                val container = row.doc.folderId
                // Notes in no folder form the top-level note group, and notes inside a folder go
                // in that folder's child group. Favorite, child-note and tags rows give no target.
                val group = if (container == null) HomeDropTarget.Group.NOTE else HomeDropTarget.Group.CHILD
                HomeDropTarget.Insert(row.key, group, container, row.doc.id, after, d.y)
            }
            else -> null
        }
    }
}
