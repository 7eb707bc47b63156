/*
 * Shows the vault's tags as a wrapping grid of pill chips with doc counts, and switches to the
 * list of docs carrying one tag once a chip is picked. TagsScreen keeps the query, sort and
 * selected tag in page state retained under the "tags" key for this vault. Two effects reload the
 * tag rows and the tag's docs on the IO dispatcher whenever those inputs or the snapshot's docs
 * change. Typing in the filter box or pressing the clear button drops the selected tag and returns
 * to the grid, while picking a doc navigates to its route; the other three composables only render
 * what TagsScreen hands them.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Label
import androidx.compose.material.icons.automirrored.outlined.Sort
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.DocMeta
import uniffi.memost_ffi.TagRec

// Sort key paired with the string key of its label.
internal val tagSorts = listOf(
    "alpha" to "tags.sort_alpha", "most_used" to "tags.sort_most_used",
    "recent" to "tags.sort_recent", "created" to "tags.sort_created",
)

/**
 * The opt-in is required because FlowRow, used for the chip grid, is marked as an experimental
 * layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun TagsScreen(vault: VaultModel, initialTag: String?) {
    val strings = LocalStrings.current
    val nav = LocalNav.current
    // The factory lambda builds the page state with initialTag as its starting selection; query,
    // sort and selectedTag are read from and written to this object rather than to local state.
    val state = rememberRetainedPageState(vault, "tags") { TagsPageState(initialTag) }
    // The page state outlives the visit, so a tag that the route brings is selected once per navigation.
    val route = nav.top
    LaunchedEffect(route) {
        if (initialTag != null && state.appliedRoute !== route) state.selectedTag = initialTag
        state.appliedRoute = route
    }
    // Only snap.docs is used here, as an effect key, so any change to the vault's doc list reloads
    // both the tag rows and the selected tag's docs.
    val snap by vault.snap.collectAsState()
    // rows and docs are plain remembered state that start empty, so until the first load returns,
    // the grid branch falls through to the empty message.
    var rows by remember { mutableStateOf(emptyList<TagRec>()) }
    var docs by remember { mutableStateOf(emptyList<DocMeta>()) }
    var sortMenu by remember { mutableStateOf(false) }

    // Tag rows for the current filter and sort, reloaded when the vault's docs change.
    LaunchedEffect(state.query, state.sort, snap.docs) {
        // The query is read into a local before switching threads, so the IO call gets the value
        // that keyed this run.
        val query = state.query
        // If query, sort or docs change mid-load, LaunchedEffect cancels this coroutine and
        // withContext will not return, so a stale result is never assigned to rows.
        rows = withContext(Dispatchers.IO) { loadTags(vault, query, state) }
    }
    // Docs carrying the selected tag, reloaded when the vault's docs change.
    LaunchedEffect(state.selectedTag, snap.docs) {
        // With no tag selected, the list is reset to empty without any IO call; the doc list is
        // not shown in that case anyway.
        docs = state.selectedTag?.let { tag ->
            withContext(Dispatchers.IO) { loadDocsWithTag(vault, tag) }
        } ?: emptyList()
    }

    SidebarPageScaffold(
        title = strings.get("sidebar.tags"),
        actions = {
            Box {
                IconButton(onClick = { sortMenu = true }) {
                    // The icon's content description is the label of the current sort; a sort key
                    // missing from tagSorts yields null.
                    Icon(
                        Icons.AutoMirrored.Outlined.Sort,
                        contentDescription = tagSorts.firstOrNull { it.first == state.sort }
                            ?.let { strings.get(it.second) },
                    )
                }
                // Choosing an item writes the new key into state.sort, which re-keys the rows
                // effect, and closes the menu in the same click.
                DropdownMenu(expanded = sortMenu, onDismissRequest = { sortMenu = false }) {
                    tagSorts.forEach { (key, label) ->
                        DropdownMenuItem(
                            text = { Text(strings.get(label)) },
                            onClick = { state.sort = key; sortMenu = false },
                        )
                    }
                }
            }
        },
    ) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            // Filter bar, shown with or without a selected tag.
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The clear button only appears while a tag is selected, and clearing returns the
                // body to the chip grid.
                if (state.selectedTag != null) {
                    TextButton(onClick = { state.selectedTag = null }) {
                        Text(strings.get("tags.clear_filter"))
                    }
                }
                // Every keystroke also drops the selected tag so the filtered grid is shown;
                // weight(1f) gives the field whatever width the optional button leaves.
                androidx.compose.material3.OutlinedTextField(
                    value = state.query,
                    onValueChange = { state.query = it; state.selectedTag = null },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text(strings.get("common.search")) },
                    leadingIcon = {
                        Icon(Icons.Outlined.Search, null, modifier = Modifier.size(18.dp))
                    },
                    singleLine = true,
                )
            }
            HorizontalDivider()

            // Copied to a local because a mutable property on another object cannot be smart-cast
            // to non-null.
            val selected = state.selectedTag
            if (selected != null) {
                TagDocList(selected, docs, onDocClick = { d -> nav.show(Route.Doc(d.id)) })
            } else if (rows.isEmpty()) {
                TagsEmpty(strings.get("tags.empty"), withIcon = true)
            } else {
                // FlowRow is not lazy, so every chip is composed at once, and verticalScroll is
                // what lets a long grid scroll.
                FlowRow(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Selecting a chip sets selectedTag, which both switches the body to
                    // TagDocList and keys the docs effect to load that tag.
                    rows.forEach { row -> TagChip(row) { state.selectedTag = row.tag } }
                }
            }
        }
    }
}

/**
 * Draws one tag as a clickable rounded pill: the tag name, then its docCount in a faintly tinted
 * circular badge.
 */
@Composable
private fun TagChip(rec: TagRec, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surfaceVariant,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Row(
            Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Capping the name at 240dp with an ellipsis keeps a very long tag from pushing the
            // count badge out of the chip.
            Text(
                rec.tag,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.widthIn(max = 240.dp),
            )
            Spacer(Modifier.width(5.dp))
            // Doc count badge.
            Text(
                rec.docCount.toString(),
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier
                    .background(
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f), CircleShape
                    )
                    .padding(horizontal = 5.dp, vertical = 1.dp),
            )
        }
    }
}

/**
 * Lists the docs for one tag under a header of icon, tag name and docs.size, where each row opens
 * its doc through onDocClick.
 */
@Composable
private fun TagDocList(tag: String, docs: List<DocMeta>, onDocClick: (DocMeta) -> Unit) {
    val strings = LocalStrings.current
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            androidx.compose.material3.Icon(
                androidx.compose.material.icons.Icons.AutoMirrored.Outlined.Label, null,
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(6.dp))
            Text(
                tag,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.width(6.dp))
            // The count is the size of the list passed in, not the TagRec docCount, so it follows
            // whatever docs currently holds.
            Text(
                docs.size.toString(),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // An empty list shows a centred message without an icon in place of the rows.
        if (docs.isEmpty()) {
            TagsEmpty(strings.get("tags.no_docs"), withIcon = false)
        } else {
            androidx.compose.foundation.lazy.LazyColumn(Modifier.fillMaxSize()) {
                // Rows are keyed by doc id, so ids in the list must be unique; LazyColumn fails on
                // a repeated key.
                items(docs, key = { it.id }) { doc ->
                    Text(
                        doc.title.ifBlank { strings.get("common.untitled") },
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onDocClick(doc) }
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                    )
                }
            }
        }
    }
}

/**
 * Centres a message in the available space, with a 36dp outline label icon above it when withIcon
 * is true (the empty grid) and none when false (the empty doc list).
 */
@Composable
private fun TagsEmpty(message: String, withIcon: Boolean) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            if (withIcon) {
                androidx.compose.material3.Icon(
                    androidx.compose.material.icons.Icons.AutoMirrored.Outlined.Label, null,
                    modifier = Modifier.size(36.dp),
                    tint = MaterialTheme.colorScheme.outline,
                )
                Spacer(Modifier.size(8.dp))
            }
            Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
