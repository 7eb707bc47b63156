package kr.co.rendabex.memost.android

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.ime
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.runtime.collectAsState
import uniffi.memost_ffi.DocMeta

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatabaseScreen(vault: VaultModel, docId: String) {
    val s = LocalStrings.current
    val nav = LocalNav.current
    val snap by vault.snap.collectAsState()
    // Keyed on docId, so opening another document builds a new host.
    val host = remember(docId) { EditorHost(vault, EditorPage.Database(docId)) }
    // While shown, the host stays registered in vault.pageHosts and is removed on dispose. Keyed
    // on host, so a new docId swaps the registration too.
    DisposableEffect(host) {
        vault.pageHosts.add(host)
        onDispose { vault.pageHosts.remove(host) }
    }
    // The delegate reads nav through this state, so it always uses the current navigator without
    // being reinstalled on each recomposition.
    val navState = rememberUpdatedState(nav)
    DisposableEffect(host) {
        // Cleared on dispose so the host holds no delegate after this screen leaves composition.
        host.delegate = editorHostDelegate(navState, vault)
        onDispose { host.delegate = null }
    }
    var showInfo by remember { mutableStateOf(false) }
    var showAppearance by remember { mutableStateOf(false) }
    // Holds the editor's WebView once it has been created.
    val webViewRef = remember { arrayOfNulls<WebView>(1) }
    // Falls back to child documents. With no match, the title is empty and the untitled label
    // shows.
    val meta: DocMeta? = snap.docById[docId] ?: snap.childDocById[docId]
    val title = meta?.title ?: ""
    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = {
                Text(
                    title.ifEmpty { s.get("editor.untitled") },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            },
            navigationIcon = { IconButton(onClick = { nav.up(vault.parentRoute(Route.Doc(docId))) }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, s.get("common.back")) } },
            actions = {
                IconButton(onClick = { showInfo = true }) { Icon(Icons.Filled.Info, s.get("props.info")) }
                IconButton(onClick = { showAppearance = true }) { Icon(Icons.Filled.Palette, s.get("props.appearance")) }
            },
        )
        DocPathBar(vault, docId)
        // Union takes the larger inset per side, so the editor sits above the keyboard when it is
        // open and above the navigation bar otherwise.
        Box(Modifier.weight(1f).fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime))) {
            EditorWebView(host, false, onWebView = { webViewRef[0] = it })
        }
    }
    if (showInfo) DocPropertiesSheet(vault, docId, DocProps.Panel.Info, host) { showInfo = false }
    if (showAppearance) DocPropertiesSheet(vault, docId, DocProps.Panel.Appearance, host) { showAppearance = false }
}

@Composable
fun GraphScreen(vault: VaultModel) {
    // Set on every composition, before graphHost is read below.
    vault.graphHostMade = true
    PageScreen(vault, vault.graphHost, LocalStrings.current.get("sidebar.graph"))
}
