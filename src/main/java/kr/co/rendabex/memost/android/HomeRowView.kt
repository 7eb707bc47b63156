/*
 * Renders each kind of home row together with its long-press menu. The menu is driven from
 * outside: the caller passes menuOpen, and closing calls onMenuFor with null. Section and
 * favorites headers toggle collapse through HomeState, and the other built-in blocks become links
 * taken from a fixed table. A folder menu pages between a main page, a move-to-folder page and a
 * copy-to-vault page. Most actions go through HomeActions, while folder deletion, favorite toggles
 * and moves call into the vault directly.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.AccountTree
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.TableChart
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** Draws one home row: a block header, a folder, a note, a favorite or the tags line, with its long-press menu. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun HomeRowView(
    vault: VaultModel,
    model: AppModel,
    state: HomeState,
    row: HomeRow,
    actions: HomeActions,
    copying: Int,
    menuOpen: Boolean,
    onMenuFor: SetRowMenuFor,
) {
    val s = LocalStrings.current
    // Passing null asks for no row's menu to be open.
    val close = { onMenuFor(null) }
    when (row) {
        is HomeRow.BlockHeader -> {
            val section = row.section
            // Looked up for every header but used only when the block is neither a user section
            // nor favorites.
            val link = blockLinks[row.blockId]
            // Only a user section or the favorites block draws as a collapsible header. Favorites
            // has no section, so it falls back to a fixed collapse id.
            if (section != null || row.blockId == SidebarBlockIds.FAVORITES) {
                val collapseId = section?.id ?: HomeState.FAVORITES_COLLAPSE_ID
                // Both the label and the chevron toggle collapse, so a header never navigates.
                HomeLine(
                    icon = null,
                    label = section?.name ?: s["sidebar.favorites"],
                    depth = 0,
                    bold = true,
                    expanded = !state.isCollapsed(collapseId),
                    onToggle = { state.toggleCollapse(collapseId) },
                    onClick = { state.toggleCollapse(collapseId) },
                )
                // Only user sections get a menu; the favorites header has none.
                if (section != null) {
                    DropdownMenu(expanded = menuOpen, onDismissRequest = close) {
                        DropdownMenuItem(text = { Text(s["sidebar.new_note"]) }, onClick = { close(); actions.newNote(section.id) })
                        DropdownMenuItem(text = { Text(s["sidebar.new_database"]) }, onClick = { close(); actions.newDatabase(section.id) })
                        DropdownMenuItem(text = { Text(s["sidebar.new_folder"]) }, onClick = { close(); actions.newFolder(section.id) })
                        DropdownMenuItem(text = { Text(s["sidebar.new_section"]) }, onClick = { close(); actions.newSection() })
                        DropdownMenuItem(text = { Text(s["sidebar.rename"]) }, onClick = {
                            close(); actions.rename(HomeRenameRequest(HomeRenameTarget.Section(section.id), section.name))
                        })
                        HorizontalDivider()
                        DropdownMenuItem(text = { Text(s["sidebar.delete"]) }, onClick = { close(); actions.requestSectionDelete(section) })
                    }
                }
            } else if (link != null) {
                // Any other built-in block becomes a link with the table's icon and label and
                // opens the table's route. A block found in neither case draws nothing.
                BlockLink(link.second, s[link.first]) { actions.show(link.third) }
            }
        }
        is HomeRow.FolderRow -> {
            val f = row.node.folder
            // Menu page of this folder row: 0 is main, 1 is move-to-folder and 2 is copy-to-vault.
            // Every way out of the menu resets it to 0, so reopening always starts on the main
            // page.
            var page by remember { mutableStateOf(0) }
            // The chevron appears only when the folder has children. A folder starts open unless
            // its id is in the collapsed set.
            HomeLine(
                icon = { ItemIcon(f.icon, Icons.Outlined.Folder) },
                label = f.name,
                depth = row.node.depth,
                expanded = if (row.hasChildren) !state.isCollapsed(f.id) else null,
                onToggle = { state.toggleCollapse(f.id) },
                onClick = { actions.show(Route.Folder(f.id)) },
            )
            DropdownMenu(expanded = menuOpen, onDismissRequest = { page = 0; close() }) {
                val done = { page = 0; close() }
                when (page) {
                    // The subpage header returns to the main page without closing the menu.
                    1 -> { MenuSubpageHeader(s["sidebar.move_to_folder"]) { page = 0 }; MoveToFolderMenuItems(vault, f.id, null, null, done) }
                    2 -> { MenuSubpageHeader(s["sidebar.copy_to_vault"]) { page = 0 }
                        VaultCopyMenuItems(model) { id, name -> done(); actions.copyFolder(f.id, id, name) } }
                    else -> {
                        DropdownMenuItem(text = { Text(s["sidebar.new_note"]) }, onClick = { done(); actions.newNote(f.id) })
                        DropdownMenuItem(text = { Text(s["sidebar.new_folder"]) }, onClick = { done(); actions.newFolder(f.id) })
                        DropdownMenuItem(text = { Text(s["sidebar.rename"]) }, onClick = {
                            done(); actions.rename(HomeRenameRequest(HomeRenameTarget.Folder(f.id), f.name))
                        })
                        MenuSubpageItem(s["sidebar.move_to_folder"]) { page = 1 }
                        FavoriteToggleMenuItem(vault, "folder", f.id, done)
                        // Enabled only while copying is 0, so the copy page cannot be entered
                        // while that count is non-zero.
                        MenuSubpageItem(s["sidebar.copy_to_vault"], enabled = copying == 0) { page = 2 }
                        HorizontalDivider()
                        // Deletes through the vault directly, whereas notes go through
                        // actions.deleteNote.
                        DropdownMenuItem(text = { Text(s["sidebar.delete"]) }, onClick = { done(); vault.deleteFolder(f.id) })
                    }
                }
            }
        }
        is HomeRow.NoteRow -> HomeNoteLine(vault, state, row.doc, row.depth, actions, menuOpen, close)
        is HomeRow.ChildNoteRow -> HomeNoteLine(vault, state, row.doc, row.depth, actions, menuOpen, close)
        is HomeRow.FavRow -> {
            // The favorite's kind picks both the fallback icon and the route: "folder" opens a
            // folder, and any other kind opens a document.
            val fav = row.fav
            HomeLine(
                icon = { ItemIcon(vault.favoriteIcon(fav), if (fav.kind == "folder") Icons.Outlined.Folder else Icons.Outlined.Description) },
                label = fav.title,
                depth = 0,
                onClick = { actions.show(if (fav.kind == "folder") Route.Folder(fav.id) else Route.Doc(fav.id)) },
            )
            // The menu holds only the favorite toggle, passed the favorite's own kind and id.
            DropdownMenu(expanded = menuOpen, onDismissRequest = close) {
                FavoriteToggleMenuItem(vault, fav.kind, fav.id, close)
            }
        }
        HomeRow.Tags -> {
            // Reads the snapshot's current value without collecting it, so the chips change only
            // when something else recomposes this row.
            val tags = vault.snap.value.sidebarTags
            Box(Modifier.padding(vertical = 6.dp)) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    tags.forEach { t -> AssistChip(onClick = { actions.show(Route.Tags(t.tag)) }, label = { Text("#${t.tag}") }) }
                    // The trailing chip opens the tags page with no tag argument.
                    AssistChip(onClick = { actions.show(Route.Tags()) }, label = { Text(s["sidebar.tags_more"]) })
                }
            }
        }
        // The bottom slot draws nothing.
        HomeRow.BottomSlot -> Unit
    }
}

/** Label key, icon and route of the built-in blocks that open a page. */
private val blockLinks: Map<String, Triple<String, ImageVector, Route>> = mapOf(
    SidebarBlockIds.CALENDAR to Triple("sidebar.calendar", Icons.Outlined.CalendarMonth, Route.Calendar),
    SidebarBlockIds.TODO to Triple("sidebar.todo", Icons.Outlined.Checklist, Route.Todo),
    SidebarBlockIds.UNFILED to Triple("sidebar.unfiled", Icons.Outlined.Inbox, Route.Folder(null)),
    SidebarBlockIds.ATTACHMENTS to Triple("sidebar.attachments", Icons.Outlined.AttachFile, Route.Attachments),
    SidebarBlockIds.TRASH to Triple("sidebar.trash", Icons.Outlined.Delete, Route.Trash),
    SidebarBlockIds.GRAPH to Triple("sidebar.graph", Icons.Outlined.AccountTree, Route.Graph),
)

/**
 * Draws one line shared by top-level and child notes, with a two-page menu. The moving flag
 * switches that menu to the move-to-folder page, and done clears it again.
 */
@Composable
private fun HomeNoteLine(
    vault: VaultModel,
    state: HomeState,
    doc: uniffi.memost_ffi.DocMeta,
    depth: Int,
    actions: HomeActions,
    menuOpen: Boolean,
    close: () -> Unit,
) {
    val s = LocalStrings.current
    var moving by remember { mutableStateOf(false) }
    // Child notes are looked up on every composition to decide whether a chevron shows.
    val hasChildren = vault.noteChildren(doc.id).isNotEmpty()
    // Notes expand only when listed in expandedNotes, so a note starts closed, unlike folders,
    // which start open unless collapsed. An empty title shows the untitled label.
    HomeLine(
        icon = { ItemIcon(doc.icon, if (vault.isDatabase(doc.id)) Icons.Outlined.TableChart else Icons.Outlined.Description) },
        label = doc.title.ifEmpty { s["editor.untitled"] },
        depth = depth,
        expanded = if (hasChildren) doc.id in state.expandedNotes else null,
        onToggle = { state.toggleNoteExpanded(doc.id) },
        onClick = { actions.show(Route.Doc(doc.id)) },
    )
    // done both leaves the move page and closes the menu, so dismissing from the subpage reopens
    // on the main page.
    val done = { moving = false; close() }
    DropdownMenu(expanded = menuOpen, onDismissRequest = done) {
        if (moving) {
            MenuSubpageHeader(s["sidebar.move_to_folder"]) { moving = false }
            MoveToFolderMenuItems(vault, null, doc.id, null, done)
        } else {
            // Rename is seeded with the raw title, which may be empty, not with the untitled
            // label.
            DropdownMenuItem(text = { Text(s["sidebar.rename"]) }, onClick = {
                done(); actions.rename(HomeRenameRequest(HomeRenameTarget.Note(doc.id), doc.title))
            })
            MenuSubpageItem(s["sidebar.move_to_folder"]) { moving = true }
            FavoriteToggleMenuItem(vault, "note", doc.id, done)
            HorizontalDivider()
            DropdownMenuItem(text = { Text(s["sidebar.delete"]) }, onClick = { done(); actions.deleteNote(doc) })
        }
    }
}

/** A home line: indent, expand chevron, icon and label. */
@Composable
private fun HomeLine(
    icon: (@Composable () -> Unit)?,
    label: String,
    depth: Int,
    bold: Boolean = false,
    expanded: Boolean? = null,
    onToggle: () -> Unit = {},
    onClick: () -> Unit,
) {
    // Each depth level indents 16 dp, so depth 2 starts at 32 dp. The whole row is clickable.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(start = (depth * 16).dp, top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (expanded != null) {
            // The chevron has its own clickable, which takes taps on it, so tapping the chevron
            // toggles without running the row's onClick.
            Icon(
                if (expanded) Icons.Outlined.KeyboardArrowDown else Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                null,
                Modifier.size(20.dp).clickable(onClick = onToggle),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // A null icon draws nothing, which keeps header rows without an icon.
        icon?.invoke()
        // Stays on one line and ellipsizes; without bold, fontWeight is null and the style's own
        // weight applies.
        Text(
            label,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = if (bold) FontWeight.SemiBold else null,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
