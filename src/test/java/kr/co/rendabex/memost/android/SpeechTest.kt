/*
 * Records into a note under Robolectric: the shadow microphone is fed from a WAV resource, and the
 * test checks what AppModel's speech recorder and the vault do with the result. Before each test,
 * device() reports plenty of memory and installs a microphone source. The source hands out the
 * decoded samples once, counts them in played, and then returns 0. Each test creates a space and a
 * note through openNewNote. Most then fix the speech language and model, so recording does not
 * detour into settings. Vault contents are read back with runBlocking inside write, and state that
 * moves on the main looper is waited for while idling that looper by hand.
 */
package kr.co.rendabex.memost.android

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/** Recording into a note through the microphone (fed from a WAV espeak-ng made of "hello world"),
 *  the refused microphone, recovery of a take left behind, and the speech settings' model list. */
@RunWith(RobolectricTestRunner::class)
class SpeechTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private val model get() = ViewModelProvider(rule.activity)[AppModel::class.java]
    /**
     * Throws if no space is open. It is used only after openNewNote has waited for one.
     */
    private val vault get() = model.vault.value!!

    private fun text(t: String): SemanticsNodeInteraction = rule.onAllNodesWithText(t).onLast()
    /**
     * performScrollTo fails when the node has no scrollable ancestor, so that failure is ignored
     * and the click still happens.
     */
    private fun click(t: String) = text(t).apply { runCatching { performScrollTo() } }.performClick()
    private fun shown(t: String) = rule.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty()
    private fun described(d: String) = rule.onAllNodesWithContentDescription(d).fetchSemanticsNodes().isNotEmpty()
    /**
     * The default limit is 15 000 ms. The transcription and attachment steps pass 30 000.
     */
    private fun waitFor(ms: Long = 15_000, what: () -> Boolean) = rule.waitUntil(ms) { runCatching(what).getOrDefault(false) }

    /**
     * Skips the WAV header and reads the rest as little-endian 16-bit samples. Two bytes make one
     * sample, so a 32 000-byte body gives 16 000 shorts.
     */
    private val speech: ShortArray by lazy {
        val bytes = javaClass.getResourceAsStream("/hello-world-16k.wav")!!.readBytes()
        val b = ByteBuffer.wrap(bytes, Wav.HEADER_BYTES, bytes.size - Wav.HEADER_BYTES).order(ByteOrder.LITTLE_ENDIAN)
        ShortArray(b.remaining() / 2) { b.short }
    }

    /**
     * Advanced by the shadow microphone on the recorder's reading thread and read by the test
     * thread, so it is volatile to keep writes visible.
     */
    @Volatile private var played = 0

    @Before
    fun device() {
        // The host has room for the model, and its microphone plays the WAV once, then stays quiet.
        val am = rule.activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 8L shl 30 is 8 589 934 592 bytes (8 GiB) free, out of 16 GiB in total.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 8L shl 30; totalMem = 16L shl 30 })
        played = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInFloatArray(a: FloatArray, off: Int, n: Int, blocking: Boolean): Int {
                // k is the smaller of the request and what remains. Once all samples are played it
                // is 0, so later reads return 0 and give the recorder no further samples.
                val k = minOf(n, speech.size - played)
                // Dividing by 32768 maps the short range −32768..32767 onto floats from −1.0 up to
                // just under 1.0.
                for (i in 0 until k) a[off + i] = speech[played + i] / 32768f
                played += k
                return k
            }
            override fun readInShortArray(a: ShortArray, off: Int, n: Int, blocking: Boolean): Int {
                val k = minOf(n, speech.size - played)
                // The short path copies samples unchanged and advances the same counter, so either
                // read style plays the WAV only once.
                System.arraycopy(speech, played, a, off, k)
                played += k
                return k
            }
        })
    }

    /** Creates a space from the start screen and opens a new note in it. */
    private fun openNewNote(): String {
        waitFor { shown("Create a space on this device") }
        click("Create a space on this device")
        waitFor { shown("New space") }
        // Only the two password fields are filled. The space name keeps whatever the form
        // suggests.
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("pw")
        rule.onAllNodes(hasSetTextAction())[2].performTextInput("pw")
        click("Create space")
        // A new space may first ask who the user is. Either that question or Home means the space
        // is open.
        waitFor { model.vault.value != null && (shown("Who are you?") || shown("Home")) }
        // Later dismisses the question, so the note screen is not covered.
        if (shown("Who are you?")) click("Later")
        // Blocking here is acceptable because the test thread is not the main looper.
        val id = runBlocking { vault.newNote(null) }.id
        HomePendingRoute.route.value = vault.vaultId to Route.Doc(id)
        // The Record button appears only in the note's screen, which shows the route was followed.
        waitFor { described("Record") }
        return id
    }

    /**
     * With both keys set, Record starts a take instead of opening the speech settings, as the last
     * test shows for the unset case.
     */
    private fun chooseModel() {
        model.putSetting(SpeechModelsStore.KEY_LANGUAGE, "en")
        model.putSetting(SpeechModelsStore.KEY_MODEL, "en-us")
    }

    @Test
    fun recordsIntoTheNoteAndInsertsTheTranscript() {
        // Granting the microphone up front means Record goes straight to recording, without a
        // permission dialog.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val docId = openNewNote()
        chooseModel()
        rule.onAllNodesWithContentDescription("Record").onLast().performClick()
        waitFor { shown("Recording") }
        // Idling the main looper lets the recording loop pull samples. The wait ends when every
        // sample has been played.
        waitFor { shadowOf(Looper.getMainLooper()).idle(); played == speech.size }
        rule.onAllNodesWithContentDescription("Stop recording").onLast().performClick()
        // Done comes only after transcription, which is slow, hence the 30-second limit.
        waitFor(30_000) { model.speechRecorder.state.value == RecorderState.Done }
        // The transcript is expected to be inserted into the stored document.
        waitFor { runBlocking { vault.write { it.loadDocument(docId) } }.contains("hello world") }
        val body = runBlocking { vault.write { it.loadDocument(docId) } }
        val content = JSONObject(body).getJSONArray("content")
        // The recording is inserted as a vaultFile node. first() throws if the document has none,
        // which fails the test.
        val file = (0 until content.length()).map { content.getJSONObject(it) }.first { it.getString("type") == "vaultFile" }
        val attachment = file.getJSONObject("attrs").getString("id")
        // The attachment's file may be written after the node appears, so its path is polled until
        // the file exists.
        waitFor(30_000) { runCatching { File(runBlocking { vault.write { it.attachmentPath(attachment) } }).isFile }.getOrDefault(false) }
        assertFalse(shown("Recording"))
        // Stop pressed while the next take still loads ends that take once it records.
        val recorder = model.speechRecorder
        val ready = recorder.readiness
        val loaded = CompletableDeferred<Unit>()
        // Wrapping readiness holds the next take in Loading until loaded completes, and then
        // defers to the original check.
        recorder.readiness = { loaded.await(); ready() }
        rule.onAllNodesWithContentDescription("Record").onLast().performClick()
        waitFor { recorder.state.value == RecorderState.Loading }
        rule.onAllNodesWithContentDescription("Stop recording").onLast().performClick()
        // Releasing the gate only after Stop was pressed shows that a stop during Loading is kept
        // and ends the take.
        loaded.complete(Unit)
        waitFor(30_000) { shadowOf(Looper.getMainLooper()).idle(); recorder.state.value == RecorderState.Done }
    }

    @Test
    fun aRefusedMicrophoneShowsTheAppsMessage() {
        openNewNote()
        chooseModel()
        rule.onAllNodesWithContentDescription("Record").onLast().performClick()
        // The permission dialog the app asked for is answered "deny".
        val denied = "Microphone access is not allowed. Allow it in Settings ▸ Apps ▸ memost ▸ Permissions ▸ Microphone."
        // Without a granted permission, the app either asks for it or reports the refusal at once.
        // Both outcomes end the wait.
        waitFor { shadowOf(rule.activity).lastRequestedPermission != null || shown(denied) }
        val asked = shadowOf(rule.activity).lastRequestedPermission
        if (asked != null) {
            // The request is answered by hand, with PERMISSION_DENIED for each permission that was
            // asked.
            rule.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        }
        waitFor { shown(denied) }
        // A refused microphone leaves the recorder Idle rather than stuck partway.
        assertTrue(model.speechRecorder.state.value == RecorderState.Idle)
    }

    @Test
    fun aTakeLeftBehindIsRecoveredAtTheNextStart() {
        val docId = openNewNote()
        val vaultId = vault.vaultId
        // A leftover take is made by hand: a WAV and a JSON description, under
        // speech-staging/<vaultId> in the config directory, naming the take's id, file name and
        // target note.
        val dir = File(model.configDir, "speech-staging/$vaultId").apply { mkdirs() }
        val wav = File(dir, "take1.wav")
        javaClass.getResourceAsStream("/hello-world-16k.wav")!!.use { i -> wav.outputStream().use { i.copyTo(it) } }
        File(dir, "take1.json").writeText(JSONObject().put("id", "take1").put("name", "Take.m4a").put("docId", docId).toString())
        // A new start of the app: the space opens with its remembered password.
        rule.activityRule.scenario.onActivity { it.viewModelStore.clear() }
        rule.activityRule.scenario.recreate()
        // The space may open by itself with the remembered password. Otherwise the lock screen is
        // filled in.
        waitFor { !model.booting.value }
        if (model.vault.value == null) {
            waitFor { shown("Open a space") }
            // Field 1 on the lock screen is the password. Replacing clears any text already in it.
            rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("pw")
            click("Unlock")
        }
        waitFor { model.vault.value != null }
        // The recorder's steps resume on the main looper, which this wait keeps turning.
        waitFor(30_000) { shadowOf(Looper.getMainLooper()).idle(); !wav.exists() }
        // Recovery must both link take1 into the note and store it as an attachment file.
        assertTrue(runBlocking { vault.write { it.loadDocument(docId) } }.contains("take1"))
        assertTrue(File(runBlocking { vault.write { it.attachmentPath("take1") } }).isFile)
    }

    @Test
    fun recordingWithNoModelChosenOpensTheSpeechSettingsWhichListTheInstalledModel() {
        openNewNote()
        // No model settings are put here, so Record leads to the Speech settings.
        rule.onAllNodesWithContentDescription("Record").onLast().performClick()
        waitFor { shown("Speech model") }
        waitFor { shown("en-us") }
        // Scrolling fails if no Downloaded label exists, so this step also checks that the listed
        // model counts as installed.
        text("Downloaded").performScrollTo()
    }
}
