/*
 * Renders a horizontally scrolling breadcrumb row for a vault document and hides itself when the
 * path setting is off or no crumbs come back. Crumbs are rebuilt off the main thread by
 * PathCrumbs.forDoc whenever the doc id, the vault snapshot or the editor's current doc changes. A
 * crumb without a target counts as the open doc: it is not clickable and uses the stronger text
 * color, while the others navigate through LocalNav. CrumbIcon chooses how each crumb's icon is
 * drawn.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Document breadcrumb path: the crumbs leading to the open doc plus its own name.
 * Rendered only when the showDocPath setting is on. Crumbs with a target are
 * tappable and navigate to it; each crumb shows its icon (Lucide name, text/emoji,
 * or a fallback vector).
 */
@Composable
fun DocPathBar(vault: VaultModel, docId: String) {
    val strings = LocalStrings.current
    val nav = LocalNav.current
    val settings by vault.settings.obj.collectAsState()
    // The flag is re-read only when a new settings object is emitted, because remember is keyed on
    // it.
    val showDocPath = remember(settings) { vault.settings.showDocPath }
    // Returning here comes before the snapshot and current-doc flows are collected, so neither is
    // collected while the bar is hidden.
    if (!showDocPath) return
    val state by vault.snap.collectAsState()
    val cur by vault.editorHost.currentDoc.collectAsState()
    // Keyed on docId so that switching documents resets the list to empty, which stops the
    // previous doc's path from showing while the new one loads.
    var crumbs by remember(docId) { mutableStateOf<List<PathCrumb>>(emptyList()) }
    // A change in any key cancels the running lookup and starts a new one, so only the latest
    // result is assigned.
    LaunchedEffect(docId, state, cur) {
        crumbs = withContext(Dispatchers.IO) {
            PathCrumbs.forDoc(
                docId, vault,
                untitled = strings["editor.untitled"], unfiled = strings["sidebar.unfiled"],
            )
        }
    }
    // An empty result, including the state before the first lookup finishes, draws nothing.
    if (crumbs.isEmpty()) return
    Surface(color = MaterialTheme.colorScheme.surface) {
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // A separator arrow goes before every crumb except the first, so three crumbs get two
            // arrows.
            crumbs.forEachIndexed { i, crumb ->
                if (i > 0) Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null, Modifier.size(12.dp), tint = MaterialTheme.colorScheme.outline)
                val isCurrent = crumb.target == null
                Row(
                    modifier = Modifier
                        .then(if (!isCurrent) Modifier.clickable { nav.show(crumb.target!!) } else Modifier)
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    CrumbIcon(crumb.icon, crumb.fallback)
                    Text(
                        crumb.name,
                        fontSize = 12.sp,
                        color = if (isCurrent) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

@Composable
private fun CrumbIcon(icon: String, fallback: ImageVector) {
    // Only names with the "lucide:" prefix are looked up, and the lookup can return null for a
    // name it does not know.
    val lucide = if (icon.startsWith("lucide:")) LucideGlyphs.vector(icon.removePrefix("lucide:")) else null
    when {
        lucide != null -> Icon(lucide, null, Modifier.size(12.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        // A prefixed name that failed the lookup skips this branch and gets the fallback vector,
        // as does an empty string, while any other string such as an emoji is shown as text.
        icon.isNotEmpty() && !icon.startsWith("lucide:") -> Text(icon, fontSize = 11.sp)
        else -> Icon(fallback, null, Modifier.size(12.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
