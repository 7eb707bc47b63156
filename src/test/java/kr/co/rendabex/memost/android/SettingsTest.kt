/*
 * Drives MainActivity's settings screen through Compose semantics under Robolectric, and checks
 * each change in AppModel's settings, on disk, or in the editor's WebView. Every test starts in an
 * emptied files directory. It reaches the workspace through enterWorkspace, which creates a space
 * when the start screen shows, and then opens settings on the first page or on a named tab. All
 * waits go through waitFor, which polls for up to 10 seconds and treats a throwing check as false.
 * A node or model that is not ready yet is therefore simply retried. The theme tests also open a
 * note's WebView, send its ready message by hand, and read the last script the app ran in it.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    val rule = createAndroidComposeRule<MainActivity>()

    /** Each test starts with no space: the app's files from an earlier test are removed first. */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // listFiles() returns null when the directory is missing, so the safe call skips the
            // cleanup on a first run.
            ApplicationProvider.getApplicationContext<Context>().filesDir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }).around(rule)

    /**
     * A getter, not a stored value, so each use asks the current rule.activity for its AppModel.
     * After a relaunch it finds the new one.
     */
    private val model get() = ViewModelProvider(rule.activity)[AppModel::class.java]

    /**
     * Takes the last node with this text, so a label that appears more than once still resolves to
     * one node instead of failing the single-node lookup.
     */
    private fun text(t: String): SemanticsNodeInteraction = rule.onAllNodesWithText(t).onLast()

    /**
     * Any exception inside the check, such as a missing node or a null value, counts as false
     * until the 10 000 ms limit.
     */
    private fun waitFor(what: () -> Boolean) = rule.waitUntil(10_000) { runCatching(what).getOrDefault(false) }

    private fun shown(t: String) = rule.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty()

    /** Creates a space on this device from the start screen, unless the workspace is already open. */
    private fun enterWorkspace() {
        // Boot may either restore a space or show the start screen, so the wait accepts whichever
        // happens first.
        waitFor { model.vault.value != null || shown("Create a space on this device") }
        if (model.vault.value == null) {
            text("Create a space on this device").performClick()
            waitFor { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            // The first text field is the space name. The next two are the password and its
            // confirmation, both given the same value so the create button accepts them.
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Notes")
            rule.onAllNodes(hasSetTextAction())[1].performTextInput("pass-word-1")
            rule.onAllNodes(hasSetTextAction())[2].performTextInput("pass-word-1")
            text("Create space").performScrollTo().performClick()
            waitFor { model.vault.value != null }
        }
        // The Settings button appears only once the workspace is drawn, so openSettings can click
        // it right away.
        waitFor { rule.onAllNodesWithContentDescription("Settings").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Settings open on the General page, shown by its Device name field. When a tab is given, Back
     * returns to the tab list (recognised by its Speech entry) and the named tab is opened from
     * there.
     */
    private fun openSettings(tab: String? = null) {
        enterWorkspace()
        rule.onAllNodesWithContentDescription("Settings").onLast().performClick()
        waitFor { shown("Device name") }
        if (tab != null) {
            rule.onAllNodesWithContentDescription("Back").onLast().performClick()
            waitFor { shown("Speech") }
            text(tab).performClick()
            rule.waitForIdle()
        }
    }

    /**
     * Opens the choice list of a row, waits until the option is listed, and clicks it.
     */
    private fun pick(row: String, option: String) {
        text(row).performScrollTo().performClick()
        waitFor { shown(option) }
        text(option).performClick()
    }

    @Test
    fun opensFromTheWorkspace() {
        openSettings()
        text("General").assertExists()
        rule.onAllNodesWithContentDescription("Close").onLast().performClick()
        // Closing must reset settingsPresented in the model, not just hide the sheet.
        waitFor { !model.settingsPresented.value }
    }

    @Test
    fun deviceNameAndLanguageAreKeptAfterARestart() {
        openSettings()
        // On the General page, the first text field is the device name. The wait checks that the
        // edit reached the model.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Tablet")
        waitFor { model.settings.syncDeviceName == "Tablet" }
        // A setting changed after the space opened keeps the space's path.
        assertEquals(model.session!!.path, model.settings.str("last_vault_path"))
        pick("Language", "English")
        // Once strings is non-empty, the strings for the new locale have been loaded.
        waitFor { model.settings.localeOverride == "en" && model.strings.value.isNotEmpty() }
        // Closing the scenario destroys the activity and its ViewModel. The launch below therefore
        // builds a new AppModel that has to read both settings back from storage.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var fresh: AppModel
            // onActivity runs the block before returning, so fresh is set before the wait reads
            // it.
            scenario.onActivity { fresh = ViewModelProvider(it)[AppModel::class.java] }
            waitFor { fresh.settings.syncDeviceName == "Tablet" && fresh.settings.localeOverride == "en" }
        }
    }

    @Test
    fun aSidebarBlockToggleIsFollowedByHome() {
        openSettings("Sidebar")
        waitFor { shown("To-dos") }
        // Turning off Show to-dos must clear sidebarShowTodo. After Close, the To-dos block must
        // also disappear from the workspace behind the sheet.
        text("Show to-dos").performScrollTo().performClick()
        waitFor { !model.settings.sidebarShowTodo }
        rule.onAllNodesWithContentDescription("Close").onLast().performClick()
        waitFor { !shown("To-dos") }
    }

    @Test
    fun fontSizesAndThemeModeChange() {
        openSettings("Fonts")
        pick("Note font", "serif")
        waitFor { model.settings.noteFont == "serif" }
        // The size field is found by its current text 34. Replacing it with 40 is checked as the
        // Double 40.0 in heading1FontSize.
        rule.onNode(hasSetTextAction() and hasText("34")).performScrollTo().performTextReplacement("40")
        waitFor { model.settings.heading1FontSize == 40.0 }
        // Fonts and Themes are separate tabs, so Back returns to the list before Themes is opened.
        rule.onAllNodesWithContentDescription("Back").onLast().performClick()
        text("Themes").performClick()
        pick("Theme mode", "Dark")
        waitFor { model.settings.themeMode == "dark" }
        // Switching back to System after Dark shows that both directions are stored, not just the
        // first change.
        pick("Theme mode", "System")
        waitFor { model.settings.themeMode == "system" }
    }

    private fun webView(): WebView? {
        // Searches the view tree depth first from the decor view and returns the first WebView
        // found, or null if there is none.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) }
        }
        return find(rule.activity.window.decorView)
    }

    private fun lastJs(): String {
        // Script evaluations are posted to the main looper. Idling it first makes them run before
        // the shadow is read.
        shadowOf(Looper.getMainLooper()).idle()
        // With no WebView this returns an empty string. Otherwise it returns only the most recent
        // script, so callers check for one marker at a time.
        return shadowOf(webView() ?: return "").lastEvaluatedJavascript.orEmpty()
    }

    /** Opens a new note and plays the editor page's ready message, then opens the theme settings over it. */
    private fun openThemesOverANote() {
        enterWorkspace()
        val vault = model.vault.value!!
        var id: String? = null
        // newNote suspends, so it is started on the vault's scope from the UI thread. id is set
        // only when the coroutine finishes.
        rule.runOnUiThread { vault.scope.launch { id = vault.newNote(null).id } }
        // Idling the main looper inside the wait lets that coroutine, which runs on the main
        // thread, make progress.
        waitFor { shadowOf(Looper.getMainLooper()).idle(); id != null }
        // Setting the pending route opens the new note's document, and the document creates the
        // editor WebView.
        HomePendingRoute.route.value = vault.vaultId to Route.Doc(id!!)
        waitFor { webView() != null }
        // The shadow keeps each JavaScript interface the app registered. The bridge's class is not
        // named here, so postMessage is found and called by reflection with a ready message as the
        // page would send it.
        val bridge = shadowOf(webView()!!).getJavascriptInterface("MemostNative")
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }
            .invoke(bridge, JSONObject().put("type", "ready").toString())
        // The app answers ready by sending the document's properties into the page. Seeing
        // setDocProperties confirms the editor is live before themes change.
        waitFor { lastJs().contains("setDocProperties") }
        // Settings are opened on the Themes tab by setting the model's flags on the UI thread,
        // which keeps the note open underneath.
        rule.runOnUiThread { model.settingsTab.value = SettingsTab.THEMES; model.settingsPresented.value = true }
        waitFor { shown("Theme mode") }
    }

    @Test
    fun themesAreCreatedEditedCopiedAndDeletedAndTheEditorFollows() {
        openThemesOverANote()
        text("Add theme").performClick()
        rule.onNode(hasSetTextAction() and hasText("Name the new theme.")).performTextReplacement("Mine")
        text("Create").performClick()
        waitFor { model.settings.activeTheme == "Mine" }

        rule.onAllNodesWithText("Edit theme").onLast().performClick()
        waitFor { shown("note.css") }
        text("global.css").performClick()
        // The match is limited to text fields inside a dialog, so fields on the settings page
        // behind it are not picked. The last one is the file editor.
        rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog())).onLast().performTextReplacement("body { color: #123456; }")
        text("Save theme").performClick()
        // Saving must send setTheme to the editor with the edited CSS. Both markers are read from
        // the same last script.
        waitFor { lastJs().contains("setTheme") && lastJs().contains("#123456") }

        text("Save as new theme").performClick()
        rule.onNode(hasSetTextAction() and hasText("Theme name")).performTextInput("Copy")
        // Two nodes now say Save theme: the editor's button and the name dialog's confirm. Index 1
        // is the confirm.
        rule.onAllNodesWithText("Save theme")[1].performClick()
        waitFor { model.settings.activeTheme == "Copy" }
        // The copy has to exist on disk under configDir with the edited global.css, not only in
        // memory.
        assertTrue(File(model.configDir, "themes/Copy/global.css").readText().contains("#123456"))

        text("Delete theme").performClick()
        // Deleting the active theme Copy falls back to default. The editor must then get a theme
        // without the copied color.
        waitFor { model.settings.activeTheme == "default" }
        waitFor { lastJs().contains("setTheme") && !lastJs().contains("#123456") }
        // Only the deleted theme's folder goes away. Mine, created earlier, is still on disk.
        assertTrue(File(model.configDir, "themes/Mine").isDirectory)
        assertFalse(File(model.configDir, "themes/Copy").exists())
    }

    @Test
    fun diagnosticsShowTheCoresAnswer() {
        openSettings()
        // The Diagnostics section sits below the first screen, so it is scrolled into view before
        // its empty-state text is awaited.
        text("Diagnostics").performScrollTo()
        waitFor { shown("Nothing recorded.") }
    }

    @Test
    fun syncProAndSpeechPagesShowTheStandInsAnswers() {
        openSettings("Sync")
        waitFor { shown("Sync over the internet") }
        // The internet-sync toggle is matched by a part of its label and must start off.
        rule.onNode(isToggleable() and hasText("Sync over the internet", substring = true)).assertIsOff()
        rule.onAllNodesWithContentDescription("Back").onLast().performClick()
        text("Pro").performClick()
        // The Pro page is recognised by its Add account action, and the Speech page below by its
        // model row and Download button.
        waitFor { shown("Add account") }
        rule.onAllNodesWithContentDescription("Back").onLast().performClick()
        text("Speech").performClick()
        waitFor { shown("Speech model") && shown("Download") }
    }
}
