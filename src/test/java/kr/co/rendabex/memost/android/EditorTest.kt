/*
 * Opens a fresh vault per test, creates notes or a database, and shows each one through the home
 * screen's pending route. It then talks to the editor's WebView from both ends: page() posts JSON
 * to the MemostNative bridge, and lastJs() reads the last script the host evaluated. Because the
 * main looper is paused, until() advances the Compose clock by 50 ms and drains the looper on
 * every poll, and onMain() waits on suspend work the same way. openVault must run first, since it
 * sets vault for every other helper. Results are checked in the vault's core (saved documents,
 * properties, tags, attachments) or in the visible UI.
 */
package kr.co.rendabex.memost.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uniffi.memost_ffi.SpeakerChangeFfi

/** The note editor's jobs, with the test posting what the editor page would post to MemostNative. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class EditorTest {
    /**
     * Launches MainActivity before each test; the helpers reach the activity, its window and its
     * content resolver through this rule.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private val model get() = ViewModelProvider(rule.activity)[AppModel::class.java]
    /**
     * Set by openVault; any helper that touches vault before openVault has run (directly or
     * through openNote) throws from lateinit.
     */
    private lateinit var vault: VaultModel

    /** Waits for [cond], running what waits on the main thread and the composition's delays meanwhile. */
    private fun until(ms: Long = 10_000, cond: () -> Boolean) =
        rule.waitUntil(ms) { rule.mainClock.advanceTimeBy(50); shadowOf(Looper.getMainLooper()).idle(); cond() }

    /**
     * Runs a suspend block in the vault's scope, launched on the UI thread, and blocks the test
     * until it ends, returning its value or rethrowing its failure.
     */
    private fun <T> onMain(block: suspend () -> T): T {
        // Stays null until the block finishes; holding a Result carries the block's exception back
        // to the test thread.
        var result: Result<T>? = null
        rule.runOnUiThread { vault.scope.launch { result = runCatching { block() } } }
        // Polls through until(), so the paused looper and clock keep moving while the coroutine
        // runs, for up to 20 s.
        until(20_000) { result != null }
        // getOrThrow rethrows the block's own exception inside the test.
        return result!!.getOrThrow()
    }

    private fun openVault() {
        // nanoTime in the name gives each run its own directory under defaultBaseDir.
        val path = File(model.defaultBaseDir, "EditorTest-${System.nanoTime()}").absolutePath
        // createVaultLocal is launched in the model's scope on the UI thread with the password
        // pass-1234.
        rule.runOnUiThread { model.viewModelScope.launch { model.createVaultLocal(path, "pass-1234") } }
        // Waits until the model's vault session is for this exact path, not for some earlier
        // vault.
        until(20_000) { model.vault.value?.session?.path == path }
        vault = model.vault.value!!
    }

    private fun newNote(title: String): String {
        // Creates the note through onMain and keeps its id.
        val id = onMain { vault.newNote(null).id }
        vault.renameDoc(id, title)
        // Waits until the core's metadata shows the new title before returning, since the rename
        // is not awaited.
        until { vault.app.documentMeta(id)?.title == title }
        return id
    }

    /** Opens [id] the way the app parks a route for the home screen. */
    private fun show(id: String) {
        // The pair is the vault id and the route; setting it makes the home screen open the doc.
        HomePendingRoute.route.value = vault.vaultId to Route.Doc(id)
        // The editor is shown in a WebView, so its presence means the note has opened.
        until { webView() != null }
    }

    private fun back() {
        // Dispatches the back press on the UI thread, then waits for Compose to settle.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    private fun webView(): WebView? {
        // Searches the view tree depth first: a WebView is returned as is, a ViewGroup's children
        // are searched in order, and any other view yields null.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) }
        }
        // Starts at the window's decor view and returns the first WebView found, or null when
        // there is none.
        return find(rule.activity.window.decorView)
    }

    /** Posts [m] to the bridge as the page does. */
    private fun page(m: JSONObject) {
        // Takes the object the WebView registered under MemostNative from Robolectric's shadow;
        // with no WebView, !! fails the test.
        val bridge = shadowOf(webView()!!).getJavascriptInterface("MemostNative")
        // Calls postMessage by reflection with the JSON as a string, as the page would;
        // isAccessible allows the call even where the method is not public.
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(bridge, m.toString())
    }

    /** The page's first message; [last] is what the host sends last in reply. */
    private fun pageReady(last: String = "setDocProperties") {
        // Sends ready and then waits until the last evaluated script contains last:
        // setDocProperties for a note, --reading-zoom for a database page.
        page(JSONObject().put("type", "ready"))
        until { lastJs().contains(last) }
    }

    private fun lastJs(): String {
        // Idles the main looper first, so any script queued there has been evaluated.
        shadowOf(Looper.getMainLooper()).idle()
        // Returns an empty string when there is no WebView or no script yet, so the callers'
        // contains checks are simply false.
        return shadowOf(webView() ?: return "").lastEvaluatedJavascript.orEmpty()
    }

    /**
     * Builds a doc with one paragraph holding one text node; marks, when given, are put on that
     * text node.
     */
    private fun body(text: String, marks: JSONArray? = null) = JSONObject().put("type", "doc").put(
        "content", JSONArray().put(JSONObject().put("type", "paragraph").put(
            "content", JSONArray().put(JSONObject().put("type", "text").put("text", text).apply { if (marks != null) put("marks", marks) }),
        )),
    )

    /**
     * Runs vault, note, editor and ready handshake in that order, each step waiting for the one
     * before.
     */
    private fun openNote(title: String): String {
        openVault()
        val id = newNote(title)
        show(id)
        pageReady()
        return id
    }

    @Test
    fun editTitleAndBodyAndFindThemAfterReopening() {
        val id = openNote("First")
        // The title change and the body change come as separate messages.
        page(JSONObject().put("type", "titleChanged").put("docId", id).put("title", "Edited title"))
        page(JSONObject().put("type", "docChanged").put("docId", id).put("content", body("Hello body")))
        // Both must be saved in the core before the note is left.
        until { vault.app.loadDocument(id).contains("Hello body") && vault.app.documentMeta(id)?.title == "Edited title" }
        back()
        // On reopening, the UI must show the edited title and loadDocumentForEdit must return the
        // saved body.
        show(id)
        until { rule.onAllNodesWithText("Edited title").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(vault.app.loadDocumentForEdit(id).contentJson.contains("Hello body"))
    }

    @Test
    fun autosaveFailureShowsTheDialog() {
        val id = openNote("Doomed")
        // Deleting the note and emptying the trash leaves the next save with no document to write
        // to.
        vault.app.deleteDocument(id)
        vault.app.emptyTrash()
        page(JSONObject().put("type", "docChanged").put("docId", id).put("content", body("lost")))
        // The failure must surface as the Saving failed dialog, allowed up to 20 s.
        until(20_000) { rule.onAllNodesWithText("Saving failed").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun insertedImageIsStored() {
        val id = openNote("Pictures")
        val png = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)
        // The bytes travel as base64 with NO_WRAP, so the string has no line breaks.
        page(JSONObject().put("type", "importAttachment").put("requestId", 1).put("name", "pic.png")
            .put("base64", Base64.encodeToString(png, Base64.NO_WRAP)))
        // The host answers with importAttachmentResult once the file is stored.
        until { lastJs().contains("importAttachmentResult") }
        // single() requires exactly one attachment in the index, the one just imported.
        val att = vault.app.attachmentIndex().single().id
        // The body refers to the attachment through a memost-asset URL carrying its id.
        val image = JSONObject().put("type", "doc").put("content", JSONArray().put(
            JSONObject().put("type", "image").put("attrs", JSONObject().put("src", "memost-asset://$att").put("alt", "pic.png")),
        ))
        page(JSONObject().put("type", "docChanged").put("docId", id).put("content", image))
        until { vault.app.loadDocument(id).contains(att) }
        // The stored file must hold exactly the bytes that were sent.
        assertTrue(File(vault.app.attachmentPath(att)).readBytes().contentEquals(png))
    }

    @Test
    fun propertiesAndTagsAreSet() {
        val id = openNote("Props")
        // The saved title and body stamp "modified", in the form that the properties' "Modified" shows.
        page(JSONObject().put("type", "docChanged").put("docId", id).put("content", body("Changed")))
        until { vault.app.loadDocument(id).contains("Changed") }
        // computedStrings must give a non-empty modified value once the body has been saved.
        assertTrue(DocProps.computedStrings(JSONObject(vault.app.getDocProperties(id)), null).getValue("modified").isNotEmpty())
        rule.onNodeWithContentDescription("Info").performClick()
        // Types into the Info panel's field described as Description.
        rule.onNode(hasSetTextAction() and hasContentDescription("Description")).performTextInput("About this")
        // Waits until the core's properties hold the typed description.
        until { JSONObject(vault.app.getDocProperties(id)).optString("description") == "About this" }
        // The tags come from the page, and the note must then be found by the tag beta.
        page(JSONObject().put("type", "wordTagsChanged").put("docId", id).put("tags", JSONArray().put("alpha").put("beta")))
        until { vault.app.docsWithTag("beta").any { it.id == id } }
    }

    @Test
    fun speakersReachThePageAndTheNote() {
        val id = openNote("Interview")
        // Builds a recording tied to this vault and note with take1 as its id; the test calls the
        // bridge's callbacks itself.
        val rec = SpeechRecorder.Recording(vault.app, vault.vaultId, id, "take1", "Take.m4a", File("take1.wav"), File("take1.json"))
        val core = model.speechRecorder.Bridge(rec)
        // The page showing the note gets each sentence with its speaker, then the speaker changes.
        rec.begun = true
        // A sentence from 0 to 1500 ms by speaker 1 must reach the page labelled S1.
        core.onSentence("hello there", 0uL, 1_500uL, 1u)
        until { lastJs().contains("transcriptSentence") && lastJs().contains("S1") }
        // The page must then get a transcriptSpeakers update naming S2.
        core.onSpeakers(listOf(SpeakerChangeFfi(0uL, 2_000uL, 1u, 2u)))
        until { lastJs().contains("transcriptSpeakers") && lastJs().contains("S2") }
        // With no page taking them, both reach the note through the core.
        rec.begun = false
        core.onSentence("second line", 2_005uL, 3_500uL, 1u)
        // Unescapes \/ so the path checks match JSON that escapes slashes.
        val note = { vault.app.loadDocument(id).replace("\\/", "/") }
        // Seeing take1/speaker/1 and S1 shows that the sentence landed in the note with its
        // speaker.
        until { note().contains("take1/speaker/1") && note().contains("S1") }
        // Its audio link starts at 2.005 s, rounded half up.
        assertTrue(note().contains("take1?t=2.01-3.50"))
        core.onSpeakers(listOf(SpeakerChangeFfi(1_900uL, 4_000uL, 1u, 3u)))
        // The line at 2005 to 3500 ms lies inside 1900 to 4000, so the note must now link speaker
        // 3 and no longer speaker 1.
        until { note().contains("take1/speaker/3") && note().contains("S3") && !note().contains("take1/speaker/1") }
    }

    @Test
    fun linkedNoteShowsTheBacklink() {
        openVault()
        val target = newNote("Target")
        val source = newNote("Source")
        show(source)
        pageReady()
        // A noteLink mark pointing at target, put on the source's text.
        val link = JSONArray().put(JSONObject().put("type", "noteLink").put("attrs", JSONObject().put("docId", target)))
        page(JSONObject().put("type", "docChanged").put("docId", source).put("content", body("see target", link)))
        until { vault.app.loadDocument(source).contains(target) }
        // Asks for target's backlinks; the reply must name the source's id and title.
        page(JSONObject().put("type", "getBacklinks").put("requestId", 2).put("docId", target))
        until { lastJs().contains("backlinksResult") }
        assertTrue(lastJs().contains(source) && lastJs().contains("Source"))
    }

    @Test
    fun noteIsExported() {
        openNote("Exported")
        rule.onNodeWithContentDescription("More tags").performClick()
        rule.onNodeWithText("Export note").performClick()
        // Writes to this content URI are captured in memory.
        val target = Uri.parse("content://exports/out.mmp")
        val out = ByteArrayOutputStream()
        shadowOf(rule.activity.contentResolver).registerOutputStream(target, out)
        // Takes the export's pending document request and answers it with RESULT_OK and the target
        // URI.
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(target))
        // Waits for bytes in the stream first, then for the Exported. message.
        until { out.size() > 0 }
        until(5_000) { rule.onAllNodesWithText("Exported.").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun dailyDateIsAssigned() {
        val id = openNote("Someday")
        page(JSONObject().put("type", "pickDailyDate").put("docId", id))
        // The date dialog's OK is pressed without changing the date, which must then be today.
        until { rule.onAllNodesWithText("OK").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("OK").performClick()
        val today = LocalDate.now()
        until {
            // daily_date must hold today in DailyNoteFormat's ISO form.
            JSONObject(vault.app.getDocProperties(id)).optString("daily_date") == DailyNoteFormat.isoString(today)
        }
        // The title must become the vault's daily note title for today.
        assertEquals(vault.dailyNoteTitle(today), vault.app.documentMeta(id)?.title)
    }

    @Test
    fun printAndFindInNoteRun() {
        openNote("Printable")
        rule.onNodeWithContentDescription("More tags").performClick()
        rule.onNodeWithText("Print").performClick()
        rule.onNodeWithContentDescription("More tags").performClick()
        rule.onNodeWithText("Find in note").performClick()
        // Only Find in note is checked, through the findInNote script it sends to the page.
        until(5_000) { lastJs().contains("findInNote") }
    }

    @Test
    fun databasePageListsItsRows() {
        openVault()
        // Creates the database through onMain, then adds a row and renames it directly in the core
        // before opening the page.
        val db = onMain { vault.newDatabase(null) }
        val row = vault.app.databaseCreateRow(db.id).id
        vault.app.renameDocument(row, "Dune")
        show(db.id)
        // A database page's host reply ends with --reading-zoom rather than setDocProperties.
        pageReady("--reading-zoom")
        page(JSONObject().put("type", "databaseGet").put("requestId", 3).put("databaseId", db.id))
        until { lastJs().contains("databaseResult") }
        // The row's name must appear in the databaseResult reply.
        assertTrue(lastJs().contains("Dune"))
    }
}
