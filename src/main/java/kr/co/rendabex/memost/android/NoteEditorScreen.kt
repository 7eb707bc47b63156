/*
 * Renders the note editor, database, graph and dashboard screens, each of which hosts an
 * EditorHost's WebView under a top app bar. The screens read titles from the vault's snapshot flow
 * and state such as reading mode or body focus from the host's flows. Host callbacks and delegates
 * are attached in DisposableEffects and detached on dispose, linking web-side requests to activity
 * launchers, pickers and navigation. The note screen adds an overflow menu (print, favorite, move,
 * export, delete), two-finger reading zoom, a keyboard toolbar and a daily-date picker, with a
 * helper that makes camera capture URIs.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import kotlinx.coroutines.launch
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Palette
import uniffi.memost_ffi.DocMeta
import android.view.ScaleGestureDetector
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.material.icons.automirrored.outlined.DriveFileMove
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material.icons.outlined.FindInPage
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Print
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TextButton
import android.print.PrintAttributes
import android.print.PrintManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.rememberDatePickerState
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Note editor that drives the vault's shared editorHost rather than a per-screen host, so opening,
 * the on-screen flag and the callbacks below all act on that one object.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun NoteEditorScreen(
    vault: VaultModel,
    docId: String,
) {
    val s = LocalStrings.current
    val nav = LocalNav.current
    val context = LocalContext.current
    val model = vault.model
    val host = vault.editorHost
    // The snapshot supplies the bar title and favorites, and the host's own title is only the
    // fallback when the snapshot has no entry for docId.
    val snap by vault.snap.collectAsState()
    val title by host.title.collectAsState()

    // Reading mode hides the app bar and path bar, turns on the back handler and enables pinch
    // zoom in the WebView.
    val readingMode by host.readingMode.collectAsState()
    var showProperties by remember { mutableStateOf(false) }
    var showAppearance by remember { mutableStateOf(false) }
    // Date picker state, filled in by the host's date request.
    var pickerDate by remember { mutableStateOf<LocalDate?>(null) }
    var pickerShown by remember { mutableStateOf(false) }
    // WebView reference, used to hide the soft keyboard.
    val webViewRef = remember { arrayOfNulls<WebView>(1) }

    // Open the document and mark the editor as on screen.
    LaunchedEffect(docId) {
        // Keyed on docId, so if the same screen is recomposed with another id the host reopens
        // that document; the on-screen flag is set only after open is called.
        host.open(docId)
        host.setOnScreen(true)
    }
    // Keyed on Unit, so the flag is cleared only when the screen leaves composition, not when
    // docId changes.
    DisposableEffect(Unit) {
        onDispose {
            host.setOnScreen(false)
        }
    }

    // Bridges WebView file chooser requests to an activity launcher.
    val chooser = remember { FileChooserState() }
    // Pending camera capture URI.
    val tempUriBox = remember { arrayOfNulls<Uri>(1) }
    // Any MIME type is accepted; a null URI means the user cancelled and nothing is inserted.
    val openDocumentLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (uri != null) host.insertPickedFile(uri)
        }
    // parseResult turns the result code and intent into the URI array the WebView expects, or null
    // on cancel, and chooser.finish hands it to the callback stored when the request was launched.
    val fileChooserLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { r: ActivityResult ->
            chooser.finish(
                WebChromeClient.FileChooserParams.parseResult(r.resultCode, r.data),
            )
        }
    val pickVisualLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            if (uri != null) host.insertPickedFile(uri)
        }
    // TakePicture reports only success, so the target URI comes from tempUriBox, which is passed
    // to insertFromKeyboard together with this launcher.
    val takePictureLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved: Boolean ->
            val capture = tempUriBox[0]
            // The box is emptied before the saved check, so a failed or cancelled capture leaves
            // no URI behind for a later result.
            tempUriBox[0] = null
            if (saved && capture != null) host.insertPickedFile(capture)
        }

    // Latest nav, read by the host callbacks.
    val navRef = rememberUpdatedState(nav)
    // Wire host callbacks to navigation and launchers; cleared on dispose.
    DisposableEffect(host) {
        // The callbacks are installed once per host, so they read navRef.value to reach the newest
        // nav rather than the one captured when the effect first ran.
        host.onRouteAway = { target -> navRef.value.show(target) }
        host.onPickFile = { openDocumentLauncher.launch(arrayOf("*/*")) }
        // The requested date is stored before the flag is raised, so the picker opens already on
        // that date.
        host.onPickDate = { pickerDate = it; pickerShown = true }
        // The callbacks are stored in chooser before the intent is launched, because
        // fileChooserLauncher's result handler finishes whatever chooser holds.
        host.onPickFileFromWebView = { params, invoke, cancel ->
            chooser.set(params, invoke, cancel)
            fileChooserLauncher.launch(params.createIntent())
        }
        onDispose {
            host.onRouteAway = null
            host.onPickFile = null
            host.onPickDate = null
            host.onPickFileFromWebView = null
            // Ends any file chooser request still waiting on the WebView when the screen leaves.
            chooser.cancel()
            // Pending edits are saved only after the callbacks are cleared, so nothing can route
            // back into this screen.
            vault.scope.launch { vault.flushEditorsAndAutosaves() }
        }
    }

    // Back exits reading mode.
    BackHandler(enabled = readingMode) { host.setReadingMode(false) }

    // Bar title; falls back to the untitled label when empty.
    val doc = snap.docById[docId] ?: snap.childDocById[docId]
    val name = doc?.title ?: title
    val display = name.ifEmpty { s.get("editor.untitled") }

    Column(modifier = Modifier.fillMaxSize()) {
        // In reading mode the whole bar is left out rather than collapsed.
        if (!readingMode) TopAppBar(
            title = { Text(display, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            navigationIcon = {
                IconButton(onClick = { nav.up(vault.parentRoute(Route.Doc(docId))) }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, s.get("common.back")) }
            },
            actions = {
                val toolbarRecorder = model.speechRecorder
                val recordSpeechModels = model.speechModels
                val recordSettings = model.settings
                RecordToolbarButton(
                    recorder = toolbarRecorder,
                    speechModels = recordSpeechModels,
                    settings = recordSettings,
                    docId = docId,
                    target = vault::recordTarget,
                    onOpenNote = { id ->
                    val wv = webViewRef[0]
                        if (wv != null) {
                            // The soft keyboard is hidden before the recorded note opens, so it is
                            // not left over the next screen.
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                                as InputMethodManager
                            imm.hideSoftInputFromWindow(wv.windowToken, 0)
                        }
                        model.viewModelScope.launch { openNoteFromSpeech(model, id, vault) }
                    },
                    onOpenSpeechSettings = {
                        model.settingsTab.value = SettingsTab.SPEECH
                        model.settingsPresented.value = true
                    },
                    onOpenBrain = {
                        val speechDocId = model.speechRecorder.docId.value
                        val speechVaultId = model.speechRecorder.vaultId.value
                        if (speechDocId != null && speechVaultId != null) {
                            // Only runs when the recorder has both a document id and a vault id;
                            // the id handed back is shown as a document route.
                            model.openRecordedNote(speechDocId, speechVaultId) { id ->
                                nav.show(Route.Doc(id))
                            }
                        }
                    },
                )
                IconButton(onClick = { showAppearance = true }) { Icon(Icons.Filled.Palette, s.get("props.appearance")) }
                IconButton(onClick = { showProperties = true }) { Icon(Icons.Filled.Info, s.get("props.info")) }
                NoteOverflowMenu(
                    vault = vault,
                    docId = docId,
                    rawTitle = name,
                    host = host,
                    isDatabase = false,
                    webView = { webViewRef[0] },
                )
            },
        )

        // Breadcrumb path bar.
        if (!readingMode) DocPathBar(vault = vault, docId = docId)

        // Recording / transcription bar.
        RecorderBarRow(
            recorder = model.speechRecorder,
            docId = docId,
            vaultID = vault.vaultId,
            alignTrailing = false,
            modifier = if (readingMode) Modifier.statusBarsPadding() else Modifier,
        )

        // The union takes the larger of the navigation bar and IME inset on each side, so the
        // editor and keyboard bar sit above the keyboard when it is open and above the navigation
        // bar otherwise.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime)),
        ) {
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // pinchEnabled follows reading mode, so pinch zoom only acts while reading.
                EditorWebView(host, readingMode) { wv -> webViewRef[0] = wv }
                // Button to leave reading mode.
                if (readingMode) {
                    // Also pads for the status bar, since no app bar sits above the WebView in
                    // reading mode.
                    FilledTonalIconButton(
                        onClick = { host.setReadingMode(false) },
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .statusBarsPadding()
                            .padding(end = 14.dp, top = 6.dp)
                            .size(40.dp),
                        shape = CircleShape,
                    ) { Icon(Icons.AutoMirrored.Outlined.MenuBook, s.get("menu.reading_mode_exit")) }
                }
            }
            // Keyboard toolbar while the soft keyboard is visible.
            if (WindowInsets.isImeVisible && !readingMode) {
                // Body focus is only collected while the keyboard bar is shown, and its value is
                // passed to the bar as live.
                val bodyFocused by host.bodyFocused.collectAsState()
                // Toolbar commands are forwarded to insertFromKeyboard with the gallery, document
                // and camera launchers and the capture box, so the keyboard bar can start any of
                // those pickers.
                KeyboardBar(
                    live = bodyFocused,
                    onIndent = host::keyboardIndent,
                    onCommand = { given ->
                        insertFromKeyboard(
                            pickVisualLauncher, openDocumentLauncher, host, context,
                            tempUriBox, takePictureLauncher, given,
                        )
                    },
                    onHideKeyboard = {
                        val wv = webViewRef[0]
                        if (wv != null) {
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                                as InputMethodManager
                            imm.hideSoftInputFromWindow(wv.windowToken, 0)
                        }
                    },
                )
            }
        }
    }

    // Both sheets are the same DocPropertiesSheet, opened on a different starting panel and closed
    // by their own flag.
    if (showProperties) {
        DocPropertiesSheet(
            vault = vault,
            docId = docId,
            initialPanel = DocProps.Panel.Info,
            host = host,
            onDismiss = { showProperties = false },
        )
    }
    if (showAppearance) {
        DocPropertiesSheet(
            vault = vault,
            docId = docId,
            initialPanel = DocProps.Panel.Appearance,
            host = host,
            onDismiss = { showAppearance = false },
        )
    }
    // The flag is cleared before the date is assigned. pickerDate keeps the last requested date until
    // the host asks again.
    if (pickerShown) {
        // A null pickerDate opens the picker on today.
        DailyDatePicker(
            date = pickerDate,
            onDismiss = { pickerShown = false },
            onPick = { date ->
                pickerShown = false
                host.assignDailyDate(date)
            },
        )
    }
}

/**
 * Database view that makes its own EditorHost for docId, with no reading mode, keyboard bar or
 * pinch zoom.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatabaseScreen(vault: VaultModel, docId: String) {
    val s = LocalStrings.current
    val nav = LocalNav.current
    val snap by vault.snap.collectAsState()
    // A new host is made whenever docId changes; the effects keyed on host then remove the old one
    // from pageHosts and register the new one.
    val host = remember(docId) { EditorHost(vault, EditorPage.Database(docId)) }
    DisposableEffect(host) {
        vault.pageHosts.add(host)
        onDispose { vault.pageHosts.remove(host) }
    }
    val navState = rememberUpdatedState(nav)
    DisposableEffect(host) {
        // The delegate reads nav through navState, so it keeps working after nav changes without
        // being replaced.
        host.delegate = editorHostDelegate(navState, vault)
        onDispose { host.delegate = null }
    }
    var showInfo by remember { mutableStateOf(false) }
    var showAppearance by remember { mutableStateOf(false) }
    // Holds the editor's WebView once it has been created.
    val webViewRef = remember { arrayOfNulls<WebView>(1) }
    // A missing entry gives an empty title, which the bar shows as the untitled string.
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
        // Pads for the navigation bar and IME the same way as the note editor body.
        Box(Modifier.weight(1f).fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime))) {
            EditorWebView(host, false, onWebView = { webViewRef[0] = it })
        }
    }
    if (showInfo) DocPropertiesSheet(vault, docId, DocProps.Panel.Info, host) { showInfo = false }
    if (showAppearance) DocPropertiesSheet(vault, docId, DocProps.Panel.Appearance, host) { showAppearance = false }
}

@Composable
fun GraphScreen(vault: VaultModel) {
    // Marks the graph host as made before handing it to the shared page screen.
    vault.graphHostMade = true
    PageScreen(vault, vault.graphHost, LocalStrings.current.get("sidebar.graph"))
}

/** 대시보드 화면. */
@Composable
fun DashboardScreen(vault: VaultModel) {
    // Marks the dashboard host as made before handing it to the shared page screen.
    vault.dashboardHostMade = true
    val host = vault.dashboardHost
    PageScreen(vault, host, LocalStrings.current["sidebar.dashboard"])
}

/** 단순 페이지 화면 — 위쪽 뒤로가기 바 + 채워진 WebView. 핀치 확대는 꺼져 있다. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PageScreen(vault: VaultModel, host: EditorHost, title: String) {
    val nav = LocalNav.current
    val navState = rememberUpdatedState(nav)
    DisposableEffect(host) {
        val delegate = PageScreenDelegate(navState, vault)
        host.delegate = delegate
        // The graph and dashboard hosts are shared vault fields, so the delegate is cleared only
        // if it is still this screen's; a delegate installed by a newer screen is left in place.
        onDispose { if (host.delegate === delegate) host.delegate = null }
    }
    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = { IconButton(onClick = { nav.back() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
        )
        // Only the navigation bar inset is applied here, not the IME inset.
        Box(Modifier.weight(1f).fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars), contentAlignment = Alignment.TopStart) {
            EditorWebView(host, false)
        }
    }
}

/** EditorHost의 WebView를 올리고 핀치 확대를 붙인다. 만든 WebView는 onWebView로 넘긴다. */
@Composable
private fun EditorWebView(host: EditorHost, pinchEnabled: Boolean = false, onWebView: (WebView?) -> Unit = {}) {
    // The factory below runs once, so the activation lambda it captures reads this updated state
    // to see later pinchEnabled values.
    val enabled by rememberUpdatedState(pinchEnabled)
    // 만든 WebView를 onDispose에서 쓰기 위해 보관한다.
    val views = remember { arrayOfNulls<WebView>(1) }
    // The factory runs when the view is first created; the same view is stored, reported to
    // onWebView and given the pinch listener.
    AndroidView(factory = { ctx ->
        val view = host.webView(ctx)
        installPinch(ctx, view, host) { enabled }
        views[0] = view
        onWebView(view)
        view
    }, modifier = Modifier.fillMaxSize())
    // On dispose the stored view is dropped and the caller gets null, so references such as
    // webViewRef stop pointing at a detached view.
    DisposableEffect(host) {
        onDispose {
            views[0] = null
            onWebView(null)
        }
    }
}

/**
 * 손가락 핀치로 읽기 배율을 확대/축소한다.
 * WebView에 터치 리스너를 붙여 두 손가락 스케일로 배율을 바꾸고, 제스처 종료 시 영속한다.
 * 제스처 중엔 영속 없이 적용만 하고, 영속은 끝날 때 1회. 비활성 때는 리스너가 터치만 흘려보내 스크롤을 보존한다.
 */
private fun installPinch(ctx: Context, wv: WebView, host: EditorHost, activate: () -> Boolean) {
    // Starts from the host's current zoom and is reloaded at each gesture start, so changes made
    // elsewhere between gestures are picked up.
    var base = host.currentReadingZoom()
    val detector = ScaleGestureDetector(ctx, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(d: ScaleGestureDetector): Boolean {
            // Returning activate() lets the detector drop the gesture when pinch is off at its
            // start.
            base = host.currentReadingZoom(); return activate()
        }
        override fun onScale(d: ScaleGestureDetector): Boolean {
            // Each step multiplies the running zoom and clamps to 0.5..3.0; for example 1.0 with
            // factors 1.5 then 2.5 gives 1.5, then 3.75, which is clamped to 3.0.
            base = (base * d.scaleFactor).coerceIn(0.5, 3.0)
            host.setReadingZoom(base, persist = false); return true
        }
        override fun onScaleEnd(d: ScaleGestureDetector) {
            host.setReadingZoom(base, persist = true) // 제스처 끝값을 UI 스레드에서 영속
        }
    })
    // The listener always returns false, so the WebView still gets every event for scrolling and
    // taps, and events are fed to the detector only while activate() is true.
    wv.setOnTouchListener { _, ev -> if (activate()) detector.onTouchEvent(ev); false }
}

/**
 * Overflow menu for a note or database document; isDatabase hides the items that only fit a
 * markdown note.
 */
@Composable
fun NoteOverflowMenu(
    vault: VaultModel,
    docId: String,
    rawTitle: String,
    host: EditorHost,
    isDatabase: Boolean,
    webView: () -> WebView?,
) {
    val L = LocalStrings.current
    val nav = LocalNav.current
    val context = LocalContext.current
    val snap by vault.snap.collectAsState()
    var open by remember { mutableStateOf(false) }
    var moveShown by remember { mutableStateOf(false) }
    // The MutableState object itself is kept so it can be passed to confirmNoteDelete, while
    // pendingDelete reads and writes the same state.
    val pendingDeleteState = remember { mutableStateOf(false) }
    var pendingDelete by pendingDeleteState

    // The exporter is a function value that the export item calls.
    val exporter = rememberNoteExporter(vault, docId)

    // Whether this note is in the favorites.
    val fav = snap.favorites.any { it.kind == "note" && it.id == docId }

    IconButton(onClick = { open = true }) {
        Icon(Icons.Outlined.MoreVert, contentDescription = L["sidebar.tags_more"])
    }
    DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
        // Every item closes the menu before running its action.
        @Composable
        fun item(label: String, icon: androidx.compose.ui.graphics.vector.ImageVector, onClick: () -> Unit) {
            DropdownMenuItem(
                text = { Text(label) },
                onClick = { open = false; onClick() },
                leadingIcon = { Icon(icon, contentDescription = null) },
            )
        }
        // Print the live WebView if it's mounted.
        item(L["menu.print"], Icons.Outlined.Print) {
            // The WebView is fetched when the item is clicked; if none is mounted, print does
            // nothing.
            val wv = webView()
            if (wv != null) printPage(context, wv, rawTitle)
        }
        // Reading mode / Find in note only apply to markdown editors, not database grids.
        if (!isDatabase) {
            item(L["menu.reading_mode"], Icons.AutoMirrored.Outlined.MenuBook) { host.setReadingMode(true) }
            item(L["menu.find_in_note"], Icons.Outlined.FindInPage) { host.findInNote() }
        }
        item(L["menu.search"], Icons.Outlined.Search) { vault.searchPresented.value = true }
        HorizontalDivider()
        item(
            if (fav) L["sidebar.remove_favorite"] else L["sidebar.add_favorite"],
            if (fav) Icons.Outlined.StarBorder else Icons.Outlined.Star,
        ) {
            // Toggles using the fav value read at composition, with the same "note" kind used in
            // the lookup above.
            if (fav) vault.removeFavorite("note", docId) else vault.addFavorite("note", docId)
        }
        // Move / Export / Delete only apply to a markdown note, not a database grid.
        if (!isDatabase) {
            HorizontalDivider()
            item(L["sidebar.move_to_folder"], Icons.AutoMirrored.Outlined.DriveFileMove) {
                moveShown = true
            }
            item(L["props.export_note"], Icons.Outlined.FileUpload) { exporter() }
            item(L["sidebar.delete"], Icons.Outlined.Delete) {
                // Runs on vault.scope because a click handler cannot suspend. The state only
                // raises the confirmation dialog, and confirmNoteDelete decides whether to
                // set it.
                vault.scope.launch { confirmNoteDelete(vault, docId, nav, pendingDeleteState) }
            }
        }
    }

    if (moveShown) {
        // Only top-level documents give a current folder; a null folder becomes the empty string
        // that marks the unfiled choice, and a picked empty string is turned back into null for
        // the move.
        val curFolder = snap.docById[docId]?.folderId
        MoveToFolderDialog(vault, curFolder.orEmpty(), onDismiss = { moveShown = false }) { newFolder -> vault.moveNoteToFolder(docId, newFolder.ifEmpty { null }) }
    }
    if (pendingDelete) {
        // The dialog offers deleting with attachments, deleting only the document, or cancel; both
        // delete paths close the dialog and go back, since the document is gone.
        AlertDialog(
            onDismissRequest = { pendingDelete = false },
            title = { Text(L["sidebar.delete"]) },
            text = { Text(L["note.delete_attachments_confirm"]) },
            confirmButton = {
                TextButton(onClick = {
                    pendingDelete = false
                    vault.deleteDocsWithAttachments(listOf(docId))
                    nav.back()
                }) { Text(L["note.delete_with_attachments"]) }
            },
            dismissButton = {
                Column(horizontalAlignment = Alignment.End) {
                    TextButton(onClick = { pendingDelete = false; vault.deleteDocs(listOf(docId)); nav.back() }) { Text(L["sidebar.delete"]) }
                    TextButton(onClick = { pendingDelete = false }) { Text(L["common.cancel"]) }
                }
            },
        )
    }
}

/**
 * 시스템 인쇄(PrintManager)에 현재 페이지를 넘긴다.
 * 제목이 비어 있으면 "memost"를 작업 이름으로 쓴다.
 */
private fun printPage(ctx: Context, wv: WebView, title: String) {
    // If the print service is unavailable, the cast yields null and nothing is printed.
    val pm = ctx.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
    val jobName = title.ifEmpty { "memost" }
    // The adapter is created under the same job name, and the attributes use the builder defaults.
    pm.print(jobName, wv.createPrintDocumentAdapter(jobName), PrintAttributes.Builder().build())
}

/** 폴더 이동 다이얼로그 — block 폴더와 메모를 넣을 수 없는 폴더는 목록에서 뺀다. */
@Composable
private fun MoveToFolderDialog(
    model: VaultModel,
    current: String,
    onDismiss: () -> Unit,
    onPick: (String) -> Unit,
) {
    val t = LocalStrings.current
    val snap by model.snap.collectAsState()
    // 트리 순회 + 폴더 필터는 스냅샷이 바뀔 때만 다시 계산한다.
    val rows = remember(snap) {
        // Walks the tree depth first, listing each parent before its children; a block folder is
        // skipped together with its whole subtree.
        val out = ArrayList<FolderNode>()
        fun walk(nodes: List<FolderNode>) {
            for (node in nodes) {
                if (node.folder.kind == "block") continue // block 폴더와 그 하위는 제외
                out.add(node)
                walk(node.children)
            }
        }
        walk(snap.tree)
        // The canAddNote filter runs after the walk, so a folder that cannot take notes is dropped
        // while its children that can still appear.
        out.filter { model.canAddNote(it.folder.id) } // 메모를 넣을 수 없는 폴더는 제외
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(t["sidebar.move_to_folder"]) },
        text = {
            LazyColumn(Modifier.heightIn(max = 420.dp)) {
                item {
                    // The empty string stands for no folder and is selected when current is empty.
                    val unfiled = ""
                    ListItem(
                        headlineContent = { Text(t["sidebar.no_folder"]) },
                        modifier = Modifier.clickable { onPick(unfiled); onDismiss() },
                        leadingContent = {
                            RadioButton(selected = current.isEmpty(), onClick = { onPick(unfiled); onDismiss() })
                        },
                    )
                    HorizontalDivider()
                }
                // Keys use the folder id; "subfolder" rows are inset by 16dp, "inner_subfolder"
                // rows by 32dp and others not at all.
                items(rows, key = { it.folder.id }) { node ->
                    val indent = when (node.folder.kind) {
                        "subfolder" -> 1; "inner_subfolder" -> 2; else -> 0
                    }
                    ListItem(
                        headlineContent = { Text(node.folder.name) },
                        modifier = Modifier
                            .padding(start = (indent * 16).dp)
                            .clickable { onPick(node.folder.id); onDismiss() },
                        leadingContent = {
                            RadioButton(
                                selected = node.folder.id == current,
                                onClick = { onPick(node.folder.id); onDismiss() },
                            )
                        },
                    )
                }
            }
        },
        confirmButton = {}, // 선택 즉시 종료 — 별도 확인 버튼 없음
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(t["folder.cancel"]) }
        },
    )
}

/** 데일리 노트 달력 — 고른 날짜는 onPick으로, 선택이 없으면 onDismiss로 넘긴다. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DailyDatePicker(date: LocalDate?, onDismiss: () -> Unit, onPick: (LocalDate) -> Unit) {
    val t = LocalStrings.current
    val state = rememberDatePickerState(
        // DatePickerState 날짜는 UTC 자정 밀리초 기준 — 한국(+9)에서도 선택한 날이 그대로 맞는다
        initialSelectedDateMillis = (date ?: LocalDate.now()).toEpochDay() * 86_400_000L,
    )
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val picked = state.selectedDateMillis
                if (picked != null) onPick(LocalDate.ofEpochDay(Math.floorDiv(picked, 86_400_000L)))
                else onDismiss()
            }) { Text(t["folder.ok"]) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(t["folder.cancel"]) } },
    ) { DatePicker(state = state) }
}

/** 카메라 촬영본을 받을 공유 URI — 캐시의 `camera/` 폴더를 비운 뒤 새 파일 이름을 만든다.
 *  이전 촬영본은 다음 촬영 때 지워지므로 캐시가 계속 쌓이지 않는다. */
internal fun newCameraPhoto(ctx: Context): Uri {
    // mkdirs makes sure the folder exists; if listFiles returns null, nothing is deleted.
    val dir = File(ctx.cacheDir, "camera").apply { mkdirs() }
    dir.listFiles()?.forEach { it.delete() }
    // Locale.US keeps the timestamp digits in ASCII, and the name has one-second resolution.
    val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
    val file = File(dir, "IMG_$ts.jpg")
    // The file is not created here; the camera app writes to the returned URI, whose authority
    // must match a FileProvider the app declares.
    return FileProvider.getUriForFile(ctx, "${ctx.packageName}.files", file)
}
