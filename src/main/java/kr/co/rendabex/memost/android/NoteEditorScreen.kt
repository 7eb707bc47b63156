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
    val snap by vault.snap.collectAsState()
    val title by host.title.collectAsState()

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
        host.open(docId)
        host.setOnScreen(true)
    }
    // Keyed on Unit, so it runs only when the screen leaves composition. A change of docId reopens
    // the document but keeps the editor marked as on screen.
    DisposableEffect(Unit) {
        onDispose {
            host.setOnScreen(false)
        }
    }

    // Bridges WebView file chooser requests to an activity launcher.
    val chooser = remember { FileChooserState() }
    // Pending camera capture URI.
    val tempUriBox = remember { arrayOfNulls<Uri>(1) }
    val openDocumentLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (uri != null) host.insertPickedFile(uri)
        }
    // parseResult gives null when the user cancels or returns no data, and finish receives that
    // null.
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
    val takePictureLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved: Boolean ->
            val capture = tempUriBox[0]
            // Clear the slot before inserting so a later capture that is cancelled cannot reuse a
            // stale URI. The file is inserted only when the camera reports it was saved.
            tempUriBox[0] = null
            if (saved && capture != null) host.insertPickedFile(capture)
        }

    // Latest nav, read by the host callbacks.
    val navRef = rememberUpdatedState(nav)
    // Wire host callbacks to navigation and launchers; cleared on dispose.
    DisposableEffect(host) {
        // Callbacks read navRef at call time, so they reach the current nav without restarting
        // this effect, which is keyed only on host.
        host.onRouteAway = { target -> navRef.value.onRouteAway(target) }
        host.onPickFile = { openDocumentLauncher.launch(arrayOf("*/*")) }
        host.onPickDate = { pickerDate = it; pickerShown = true }
        host.onPickFileFromWebView = { params, invoke, cancel ->
            chooser.set(params, invoke, cancel)
            fileChooserLauncher.launch(params.createIntent())
        }
        onDispose {
            host.onRouteAway = null
            host.onPickFile = null
            host.onPickDate = null
            host.onPickFileFromWebView = null
            // Cancel any file-chooser request still pending when the screen leaves.
            chooser.cancel()
            // The host is closed only after its callbacks are cleared, so nothing can route back
            // into this screen.
            vault.model.closeDocHost(host)
        }
    }

    // Back exits reading mode.
    BackHandler(enabled = readingMode) { host.setReadingMode(false) }

    // Bar title; falls back to the untitled label when empty.
    val doc = snap.docById[docId] ?: snap.childDocById[docId]
    // A title from the snapshot wins. The host's title is used until the document shows up in
    // either snapshot map.
    val name = doc?.title ?: title
    // An empty title, from either source, shows the untitled label.
    val display = name.ifEmpty { s.get("editor.untitled") }

    Column(modifier = Modifier.fillMaxSize()) {
        // In reading mode there is no app bar, so the recorder row pads for the status bar itself.
        if (!readingMode) TopAppBar(
            title = { Text(display, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            navigationIcon = {
                NoteEditorNavigationIcon(nav, vault, docId)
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
                            // The keyboard can only be hidden through a window token, so this step
                            // is skipped while no WebView is attached. Opening the note does not
                            // wait on it.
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
                            // Opens the recorded note only when the recorder holds both a document
                            // id and a vault id.
                            model.openRecordedNote(speechDocId, speechVaultId) { id ->
                                nav.show(Route.Doc(id))
                            }
                        }
                    },
                )
                IconButton(onClick = { showAppearance = true }) { AppearanceIcon(s) }
                IconButton(onClick = { showProperties = true }) { PropertiesIcon(s) }
                NoteOverflowMenu(
                    vault = vault,
                    docId = docId,
                    title = name,
                    host = host,
                    selecting = false,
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

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime)),
        ) {
            // The weighted Box takes only the space left after the keyboard bar is measured.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // The stored WebView gives the keyboard-hiding calls a window token and is passed
                // to the overflow menu. It stays null until the view exists.
                EditorWebView(host, readingMode) { wv -> webViewRef[0] = wv }
                // Button to leave reading mode.
                if (readingMode) {
                    // Padded below the status bar because reading mode has no app bar above it.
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
                // Collected only while the keyboard bar is shown.
                val bodyFocused by host.bodyFocused.collectAsState()
                KeyboardBar(
                    bodyFocused = bodyFocused,
                    keyboardIndent = host::keyboardIndent,
                    onInsertFile = { given ->
                        insertFromKeyboard(
                            pickVisualLauncher, this, host, context,
                            tempUriBox, takePictureLauncher, given,
                        )
                    },
                    onCloseKeyboard = {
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

    if (showProperties) {
        DocPropertiesSheet(
            vault = vault,
            docId = docId,
            initialPanel = DocProps.Panel.Info,
            host = host,
            onDismiss = { showProperties = false },
        )
    }
    // This is the same sheet as properties, opened on the Appearance panel. Each sheet has its own
    // flag.
    if (showAppearance) {
        DocPropertiesSheet(
            vault = vault,
            docId = docId,
            initialPanel = DocProps.Panel.Appearance,
            host = host,
            onDismiss = { showAppearance = false },
        )
    }
    // The flag is cleared before onDatePicked runs. pickerDate keeps the last requested date until
    // the host asks again.
    if (pickerShown) {
        DailyDatePicker(
            initialDate = pickerDate,
            onDismiss = { pickerShown = false },
            onPick = { date ->
                pickerShown = false
                onDatePicked(vault, host, date)
            },
        )
    }
}
