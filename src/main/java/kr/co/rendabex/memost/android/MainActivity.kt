/*
 * Hosts the app's Compose UI and ties it to the shared AppModel. onCreate obtains the model, gives
 * DeviceAuth a weak reference to this activity, forwards process-wide foreground and background
 * changes to the model, and then sets the content. App picks the theme from settings, restyles the
 * system bars to match, and provides the model and strings to descendants. Root chooses between a
 * spinner, the start screen and the workspace, then layers sheets and toasts over it. Workspace
 * keeps a fresh Nav for each vault and maps the top route to a screen.
 */
package kr.co.rendabex.memost.android

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay

class MainActivity : FragmentActivity() {

    /**
     * Assigned in onCreate before the lifecycle observer or setContent can read it.
     */
    private lateinit var model: AppModel
    /**
     * Kept so onDestroy removes this exact observer; the process lifecycle outlives the activity,
     * so without removal each recreated activity would add another observer holding an old model.
     */
    private var appSignals: DefaultLifecycleObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing.
        enableEdgeToEdge()
        // ViewModelProvider returns the same AppModel across configuration changes, so foreground
        // state and vaults survive rotation.
        model = ViewModelProvider(this)[AppModel::class.java]
        // Held weakly, so this reference alone does not keep a destroyed activity alive.
        DeviceAuth.activity = WeakReference(this)

        // App-wide foreground/background signals, forwarded to the model until this activity is destroyed.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Process-level ON_START fires when the first activity of the app becomes visible, not
            // for each activity.
            override fun onStart(owner: LifecycleOwner) {
                model.didEnterForeground()
            }

            // Process-level ON_STOP arrives after the last visible activity stops, so switching
            // between this app's own screens does not report a background transition.
            override fun onStop(owner: LifecycleOwner) {
                model.didEnterBackground()
            }
        }.also { appSignals = it })

        setContent { App(model) }
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so no foreground or background callback reaches this
        // model after the activity ends.
        appSignals?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        super.onDestroy()
    }
}

@Composable
private fun App(model: AppModel) {
    // Re-read the theme mode whenever the settings object changes.
    val container by model.settings.obj.collectAsState()
    // Keyed on the collected settings object, so themeMode is re-read only when settings emit a
    // new value.
    val mode = remember(container) { model.settings.themeMode }
    // Only "dark" and "light" force a theme; any other value follows the system setting.
    val dark = when (mode) {
        "dark" -> true
        "light" -> false
        else -> androidx.compose.foundation.isSystemInDarkTheme()
    }
    val strings = rememberStrings(model)
    // Null when the context is not a ComponentActivity; every bar-styling step below is then
    // skipped.
    val activity = LocalContext.current as? ComponentActivity
    // Re-drive the system-bar style and contrast protection whenever the effective theme
    // resolves to a new value.
    LaunchedEffect(dark) {
        // Both styles use transparent scrims, so the bars show the app's own background in either
        // theme.
        val style = if (dark) {
            SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(
                android.graphics.Color.TRANSPARENT,
                android.graphics.Color.TRANSPARENT,
            )
        }
        // The same style is applied to the status bar and the navigation bar.
        activity?.let { it.enableEdgeToEdge(style, style) }
        activity?.window?.let { window ->
            // Clear Android's auto-applied nav-bar scrim so it follows the theme too.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // The property only exists from API 29, hence the version check.
                @Suppress("DEPRECATION")
                window.isNavigationBarContrastEnforced = false
            }
            // The light-appearance flags are the inverse of dark: a dark theme asks for light bar
            // icons, a light theme for dark ones.
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            controller.isAppearanceLightNavigationBars = !dark
            controller.isAppearanceLightStatusBars = !dark
        }
    }
    MaterialTheme(
        colorScheme = if (dark) darkColorScheme() else lightColorScheme(),
    ) {
        // Descendants read the model and strings from these locals instead of receiving them as
        // parameters.
        CompositionLocalProvider(
            LocalAppModel provides model,
            LocalStrings provides strings,
        ) {
            InstallRecordPermissionRequester(model.speechRecorder)
            Surface(
                Modifier.fillMaxSize(),
            ) {
                Root(model)
            }
        }
    }
}

@Composable
private fun Root(model: AppModel) {
    val booting by model.booting.collectAsState()
    val vault by model.vault.collectAsState()
    when {
        // Booting takes priority over everything, so no screen appears until boot finishes.
        booting -> {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
        // The earlier branch has already excluded null, which allows the non-null assertion on the
        // delegated vault value.
        vault == null -> StartScreen(model)
        else -> Workspace(model, vault!!)
    }
    // Unlock prompt is reachable from the start screen too.
    if (model.unlockPromptVaultId.collectAsState().value != null) UnlockPromptSheet(model)
    // Reachable from the start screen too.
    if (model.addVaultPresented.collectAsState().value) AddVaultSheet(model)
    // Drawn after the main content, so these hosts appear above whichever branch is showing.
    RestorePromptHost(model)
    AccountPresentations(model)
    // Reachable from the no-vault start screen too.
    SpaceSecurityHost(model)
    // Placed last so a toast draws above every sheet and dialog.
    Toasts(model)
}

@Composable
private fun Workspace(model: AppModel, vault: VaultModel) {
    // A new Nav is made whenever the vault changes, so opening another vault starts at its home
    // screen with an empty stack.
    val nav = remember(vault) { Nav() }
    CompositionLocalProvider(LocalNav provides nav) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // A null top means the home screen.
            val current = nav.path.lastOrNull()
            // System back pops the navigation stack while a route is open.
            BackHandler(enabled = current != null, onBack = { nav.back() })
            // Outside a note editor, reset the editor host's on-screen and reading-mode state.
            LaunchedEffect(current) {
                // Resets on every route except a note editor: for example, Folder or a database
                // Doc resets, while a Doc that is not a database leaves the editor state alone.
                if (current !is Route.Doc || vault.isDatabase(current.id)) {
                    vault.editorHost.setOnScreen(false)
                    vault.editorHost.setReadingMode(false)
                }
            }

            when (val route = current) {
                null -> HomeScreen(vault)
                is Route.Folder -> FolderNotesScreen(vault, route.id)
                is Route.Doc ->
                    if (vault.isDatabase(route.id)) DatabaseScreen(vault, route.id)
                    else NoteEditorScreen(vault, route.id)
                Route.Trash -> TrashScreen(vault)
                Route.Graph -> GraphScreen(vault)
                Route.Dashboard -> DashboardScreen(vault)
                is Route.Tags -> TagsScreen(vault, route.tag)
                Route.Calendar -> CalendarScreen(vault)
                Route.Todo -> TodoScreen(vault)
                Route.Attachments -> AttachmentsScreen(vault)
                is Route.VaultInfo -> VaultInfoScreen(route.vaultId)
            }

            // Sheets presented over the workspace. Search belongs to the vault; settings
            // remain app-wide.
            if (model.settingsPresented.collectAsState().value) SettingsSheet(model)
            if (vault.searchPresented.collectAsState().value) SearchSheet(vault)
            if (model.needsIdentity.collectAsState().value) IdentitySetupSheet(model)
            // Only the first pending join request is shown; the next one appears once the list
            // changes.
            model.joinRequests.collectAsState().value.firstOrNull()?.let { JoinApprovalSheet(model, it) }
            val heldTick by model.heldDeletionsTick.collectAsState()
            // Changing the tick rebuilds the dialog's composition, which discards its remembered
            // state and re-reads pendingHeldDeletions.
            key(heldTick) { model.pendingHeldDeletions?.let { HeldDeletionsDialog(model, it) } }
            // Removal / at-rest notices.
            RemovedNoticeDialog(model)
            AtRestNoticeDialog(model)
            // Surface autosave failures on whatever screen the user is on.
            val strings = LocalStrings.current
            // Dismissing clears the flag, which is what hides the dialog.
            if (vault.autosaveFailed.collectAsState().value) {
                InfoDialog(
                    title = strings.get("editor.autosave_failed_title"),
                    message = strings.get("editor.autosave_failed_message"),
                    onDismiss = { vault.autosaveFailed.value = false },
                )
            }

            val settingsContainer by model.settings.obj.collectAsState()
            // Re-read only when the settings object emits, just as the theme mode is.
            val statusBarEnabled = remember(settingsContainer) { model.settings.showSyncStatusBar }
            if (statusBarEnabled) {
                SyncActivityBar(model, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}

// Recreates the content's composition whenever the key changes.
@Composable
private fun key(k: Any, content: @Composable () -> Unit) {
    // Gives Workspace a short local name that wraps the runtime key.
    androidx.compose.runtime.key(k) { content() }
}

@Composable
private fun Toasts(model: AppModel) {
    val toast by model.toast.collectAsState()
    // Returns with no toast; leaving composition also cancels any timer started below.
    val t = toast ?: return
    // Keyed on the message, so a different message restarts the 4-second timer: "A" at 0 s
    // followed by "B" at 2 s clears at 6 s.
    LaunchedEffect(t) {
        delay(4000)
        // Cleared only if the same message is still showing, so a newer value is never wiped.
        if (model.toast.value == t) model.toast.value = null
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Snackbar(
            Modifier
                .navigationBarsPadding()
                .padding(16.dp),
        ) { Text(t) }
    }
}
