/*
 * Goes through the start, lock and space-switching flows of MainActivity under Robolectric,
 * checking AppModel's registry, active space and flags against what the screen shows. Each test
 * starts from the Welcome screen. Helpers fill the create form by field index, restart the app by
 * clearing the ViewModelStore and recreating the activity, and unlock from the lock screen. A
 * restart locks spaces because the old model goes away, so later steps either unlock or rely on
 * the remembered password. waitFor settles Compose before every check and fails with an
 * IllegalStateException after 15 seconds.
 */
package kr.co.rendabex.memost.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uniffi.memost_ffi.MemostApp

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private val model get() = ViewModelProvider(rule.activity)[AppModel::class.java]

    private fun text(t: String): SemanticsNodeInteraction = rule.onAllNodesWithText(t).onLast()

    private fun shown(t: String) = rule.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty()

    /** Waits for [what], letting the main thread run the core's answers in between. */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            // Settling Compose each round lets work posted to the main thread run between checks.
            rule.waitForIdle()
            if (runCatching(what).getOrDefault(false)) return
            // check throws IllegalStateException with the message "timed out" once 15 000 ms have
            // passed.
            check(System.currentTimeMillis() < end) { "timed out" }
            // A short pause between rounds keeps the loop from spinning.
            Thread.sleep(20)
        }
    }

    private fun begin() {
        waitFor { shown("Welcome") }
        // From Welcome, this opens the create form that createSpace fills in.
        click("Create a space on this device")
    }

    /**
     * Fields are addressed by their order on screen. Each form's meaning of an index is set by the
     * helper that uses it.
     */
    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]

    /** Clicks the text [t], scrolled into the small test screen first. */
    private fun click(t: String) {
        // performScrollTo fails when the node has no scrollable ancestor. That failure is ignored
        // so the click still happens.
        text(t).apply { runCatching { performScrollTo() } }.performClick()
    }

    /** Fills the create form shown on screen and creates the space; closes the identity question ([later]). */
    private fun createSpace(password: String = "pw-1", later: Boolean = true) {
        waitFor { shown("New space") }
        // Field 0 keeps its suggested name. Fields 1 and 2 take the password and its confirmation.
        field(1).performTextInput(password)
        field(2).performTextInput(password)
        click("Create space")
        // A new space may first ask who the user is. Either that question or Home means creation
        // finished.
        waitFor { model.vault.value != null && (shown("Who are you?") || shown("Home")) }
        if (later && shown("Who are you?")) {
            click("Later")
            waitFor { !shown("Who are you?") }
        }
    }

    /** A fresh start of the app: the model goes away (locking its spaces) and a new one boots. */
    private fun restart() {
        rule.activityRule.scenario.onActivity { it.viewModelStore.clear() }
        rule.activityRule.scenario.recreate()
        // booting turns false once the new model has decided between the lock screen and an opened
        // space.
        waitFor { !model.booting.value }
    }

    /** Unlocks the space named on the lock screen with [password] ("Remember on this device" stays on). */
    private fun unlock(password: String) {
        waitFor { shown("Open a space") }
        // Replacing, rather than appending, lets a second attempt overwrite a wrong password from
        // the first.
        field(1).performTextReplacement(password)
        click("Unlock")
    }

    /**
     * Matches a node by the label of its click action rather than its visible text. This finds
     * controls whose label says what the click does.
     */
    private fun clickLabelled(label: String) = rule.onAllNodes(SemanticsMatcher("click label $label") {
        it.config.getOrNull(SemanticsActions.OnClick)?.label == label
    }).onLast().performClick()

    @Test
    fun startWithNoSpaceShowsTheStartScreen() {
        waitFor { shown("Welcome") }
        text("Create a space on this device").assertExists()
        text("Open a space folder").assertExists()
        // With no space created, the registry must be empty.
        assertTrue(model.registry.value.isEmpty())
        // A turned screen's new activity takes the old one's place in the app's foreground signals.
        val signals = { (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount }
        val before = signals()
        rule.activityRule.scenario.recreate()
        waitFor { shown("Welcome") }
        // An equal count shows that the old activity's observer was removed when the new one added
        // its own.
        assertEquals(before, signals())
    }

    @Test
    fun createRefusesEmptyOrMismatchedPasswordsThenLandsInTheWorkspace() {
        begin()
        waitFor { shown("New space") }
        // With both password fields empty, the create button is disabled.
        text("Create space").assertIsNotEnabled()
        field(1).performTextInput("one")
        field(2).performTextInput("two")
        click("Create space")
        // Different passwords are refused with a message, and the space is not created.
        waitFor { shown("The passwords don't match.") }
        field(2).performTextReplacement("one")
        click("Create space")
        waitFor { model.vault.value != null }
        // Exactly one space is registered after the retry, so the refused attempt added none.
        assertEquals(1, model.registry.value.size)
        assertTrue(!shown("Welcome"))
    }

    @Test
    fun lockedSpaceRefusesAWrongPasswordAndOpensWithTheRightOne() {
        begin()
        createSpace("right")
        restart()
        // The snackbar's texts are kept, so that its message is found whenever it shows.
        val snackbar = mutableListOf<String>()
        // The snackbar's message is collected on an unconfined dispatcher so each value is caught,
        // even if toast goes back to null between polls.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { model.toast.collect { it?.let(snackbar::add) } }
        unlock("wrong")
        waitFor { "Wrong password." in snackbar }
        watch.cancel()
        assertEquals(null, model.vault.value)
        // Moving the Compose clock forward 5 000 ms lets the snackbar time out. The wait below
        // then checks that toast is null again before the right password is tried.
        rule.mainClock.advanceTimeBy(5_000)
        waitFor { model.toast.value == null }
        unlock("right")
        waitFor { model.vault.value != null }
    }

    @Test
    fun rememberedPasswordUnlocksAtTheNextStart() {
        begin()
        createSpace("kept")
        restart()
        unlock("kept")
        waitFor { model.vault.value != null }
        restart()
        // The password given at the previous unlock is remembered, so this start opens the space
        // without the lock screen.
        waitFor { model.vault.value != null }
        assertTrue(!shown("Open a space"))
    }

    @Test
    fun opensAnExistingSpaceFolder() {
        val dir = File(rule.activity.filesDir, "elsewhere/Old notes")
        dir.mkdirs()
        // The space is created through a separate MemostApp with its own config directory, so the
        // app under test has no record of it until it is opened.
        MemostApp(File(rule.activity.cacheDir, "other-config").apply { mkdirs() }.absolutePath)
            .createVaultLocal(dir.absolutePath, "old")
        waitFor { shown("Welcome") }
        click("Open a space folder")
        waitFor { shown("Open a space") }
        // On this lock screen, field 0 takes the folder path and field 1 the password.
        field(0).performTextReplacement(dir.absolutePath)
        field(1).performTextInput("old")
        click("Unlock")
        waitFor { model.vault.value != null }
        // Opening the folder registers it as the only space, under the given path.
        assertEquals(dir.absolutePath, model.registry.value.single().path)
    }

    @Test
    fun addsASecondSpaceAndSwitchesBack() {
        begin()
        createSpace()
        // The first space's id is kept so the switch back can be checked against it.
        val first = model.activeVaultId.value
        waitFor { rule.onAllNodesWithContentDescription("Add space").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Add space").onLast().performClick()
        // Add space shows the start screen's create choice again, so begin and createSpace can be
        // reused.
        waitFor { shown("Create a space on this device") }
        begin()
        createSpace()
        waitFor { model.activeVaultId.value != first && model.registry.value.size == 2 }
        // The switch control is found by its click label, not by visible text.
        clickLabelled("Switch to My notes")
        waitFor { model.activeVaultId.value == first }
    }

    /** "Create a space" with the owner and the key phrase; Done under the shown phrase opens the space, unless not [done]. */
    private fun createWithKeyPhrase(name: String, done: Boolean = true) {
        waitFor { shown("Create a space") }
        click("Create a space")
        waitFor { shown("Create and back up") }
        // The create form's fields in order: space name, owner name, email, password, and
        // confirmation.
        field(0).performTextInput(name)
        field(1).performTextInput("Kim")
        field(2).performTextInput("kim@example.com")
        field(3).performTextInput("pw-1")
        field(4).performTextInput("pw-1")
        click("Create and back up")
        waitFor { shown("Key phrase") }
        // With done false, the helper stops on the key phrase page.
        if (done) click("Done")
    }

    @Test
    fun createWithTheKeyPhraseOpensTheSpaceOnceThePhraseIsShown() {
        createWithKeyPhrase("Alpha")
        waitFor { model.vault.value != null && shown("Home") }
        val first = model.vault.value!!.vaultId
        // From the workspace the sheet stays open for the phrase, then the new space is the one shown.
        rule.onAllNodesWithContentDescription("Add space").onLast().performClick()
        createWithKeyPhrase("Beta")
        // Done under the phrase closes the add-space sheet and shows the new space.
        waitFor { !model.addVaultPresented.value }
        val second = model.vault.value!!.vaultId
        assertTrue(second != first)
        assertEquals(model.activeVaultId.value, second)
        // Leaving the phrase page by Back and closing the sheet opens the new space as well.
        rule.onAllNodesWithContentDescription("Add space").onLast().performClick()
        createWithKeyPhrase("Gamma", done = false)
        // Back may sit below the visible part of the page, so it is scrolled to before the click.
        rule.onAllNodesWithContentDescription("Back").onLast().apply { performScrollTo() }.performClick()
        waitFor { !shown("Key phrase") && model.addVaultPresented.value }
        // The close control's click action is invoked directly instead of through a touch.
        rule.onAllNodesWithContentDescription("Close sheet").onLast().performSemanticsAction(SemanticsActions.OnClick)
        waitFor { !model.addVaultPresented.value }
        // The third space, Gamma, is open and active, although its phrase page was left without
        // Done.
        assertTrue(model.vault.value!!.vaultId != second)
        assertEquals(model.activeVaultId.value, model.vault.value!!.vaultId)
    }

    @Test
    fun laterOnWhoAreYouIsKeptForThatSpaceOnly() {
        begin()
        // later is false so the identity question stays open, and the test answers it itself.
        createSpace(later = false)
        waitFor { shown("Who are you?") }
        click("Later")
        restart()
        unlock("pw-1")
        waitFor { model.vault.value != null }
        // Later is remembered for this space, so after a restart and unlock neither the flag nor
        // the question returns.
        assertTrue(!model.needsIdentity.value && !shown("Who are you?"))
        rule.onAllNodesWithContentDescription("Add space").onLast().performClick()
        begin()
        createSpace("pw-2", later = false)
        // A second space asks the question again, showing that the answer was kept only for the
        // first.
        waitFor { shown("Who are you?") }
    }

    @Test
    fun removesASpaceFromTheList() {
        begin()
        createSpace()
        val path = model.registry.value.single().path
        restart()
        waitFor { shown("Open a space") }
        // The lock screen's More menu holds Remove from list. The following choice confirms
        // removal from this device.
        rule.onAllNodesWithContentDescription("More").onLast().performClick()
        click("Remove from list")
        click("Remove from this device")
        waitFor { model.registry.value.isEmpty() }
        // Removing a space only drops it from the registry. Its folder stays on disk.
        assertTrue(File(path).exists())
    }
}
