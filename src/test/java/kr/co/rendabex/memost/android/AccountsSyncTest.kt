/*
 * Drives MainActivity under Robolectric through the start screen, settings tabs, join, restore,
 * account and space-owner flows. Controls are found by visible text or content description, and
 * text fields are found by position. Every action is followed by a waitFor poll until the expected
 * text or state appears, since results arrive after the click returns. The AppModel is fetched
 * from the activity on each use, and the tests read its session, pending core and accounts to
 * confirm that UI actions reached the core. createSpace must finish before anything that reads
 * model.session, and tests that set session values or replace the pending core fire the matching
 * change hook themselves.
 */
package kr.co.rendabex.memost.android

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import uniffi.memost_ffi.HeldDeletionsFfi
import uniffi.memost_ffi.JoinRequestFfi
import uniffi.memost_ffi.MemostApp

@RunWith(RobolectricTestRunner::class)
class AccountsSyncTest {
    /**
     * Launches MainActivity before each test; every helper reaches the UI and the activity through
     * this rule.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * This is a getter, not a stored value: each read asks the activity's ViewModelProvider, which
     * hands back the same AppModel while that activity lives.
     */
    private val model get() = ViewModelProvider(rule.activity)[AppModel::class.java]

    /**
     * Matches the exact text and takes the last node in tree order; onLast() fails when nothing
     * matches, so callers first wait with shown().
     */
    private fun text(t: String): SemanticsNodeInteraction = rule.onAllNodesWithText(t).onLast()

    private fun shown(t: String) = rule.onAllNodesWithText(t, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Waits for [what], letting the main thread run the core's answers in between. */
    private fun waitFor(what: () -> Boolean) {
        // The deadline is wall-clock time, 15 s from the first call, however many polls run.
        val end = System.currentTimeMillis() + 15_000
        // runCatching turns a check that throws, such as one reading a null session before the
        // space exists, into false, so it is retried instead of failing.
        while (!runCatching(what).getOrDefault(false)) {
            // Past the deadline with the check still false, check() throws
            // IllegalStateException("timed out").
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            // Sleeps 20 ms, then lets Compose settle and pending main-thread work run before the
            // next check.
            rule.waitForIdle()
        }
    }

    /**
     * Returns every node with a set-text action, in tree order; the helpers pick fields by index,
     * counting from either end.
     */
    private fun fields() = rule.onAllNodes(hasSetTextAction())

    /** Creates a space from the start screen with the password "pw"; the identity sheet is left open. */
    private fun createSpace() {
        waitFor { shown("Create a space on this device") }
        text("Create a space on this device").performClick()
        // Waits for at least three inputs: the name field comes first and the password pair comes
        // last.
        waitFor { fields().fetchSemanticsNodes().size >= 3 }
        // With n fields, n-2 and n-1 are the password and its repeat, whatever fields sit between
        // them and the name.
        val n = fields().fetchSemanticsNodes().size
        fields()[0].performTextInput("Notes")
        fields()[n - 2].performTextInput("pw")
        fields()[n - 1].performTextInput("pw")
        text("Create space").performScrollTo().performClick()
        // Creation counts as done once model.vault is non-null.
        waitFor { model.vault.value != null }
    }

    /** Creates a space and answers the identity sheet with the owner's name and email. */
    private fun createSpaceWithOwner() {
        createSpace()
        waitFor { shown("Who are you?") }
        // Recounts the fields on the identity sheet, whose last two inputs are the name and the
        // email.
        val n = fields().fetchSemanticsNodes().size
        fields()[n - 2].performTextInput("Kim Owner")
        fields()[n - 1].performTextInput("kim@example.com")
        text("Save").performClick()
        // Waiting for the sheet to close makes sure Save was handled before the caller reads the
        // identity back.
        waitFor { !shown("Who are you?") }
    }

    /**
     * Creates a space, defers the identity sheet with Later and opens Settings. Once Settings
     * shows Device name it presses Back, waits for the tab label and clicks it.
     */
    private fun openSettingsTab(tab: String) {
        createSpace()
        waitFor { shown("Who are you?") }
        text("Later").performClick()
        rule.onAllNodesWithContentDescription("Settings").onLast().performClick()
        waitFor { shown("Device name") }
        rule.onAllNodesWithContentDescription("Back").onLast().performClick()
        waitFor { shown(tab) }
        text(tab).performClick()
    }

    @Test
    fun syncTurnsOnAndOffForASpaceAndShowsItsStatus() {
        openSettingsTab("Sync")
        // The session must exist once the space has been created; !! fails the test otherwise.
        val session = model.session!!
        val lan = "Sync on the local network"
        waitFor { shown(lan) }
        // One click on the label turns local-network sync on.
        text(lan).performScrollTo().performClick()
        // The engine restarts and reads its switches back into the session's status.
        waitFor { session.syncLanOn.value }
        text(lan).assertIsOn()
        // Also checks the saved setting: sync_lan_enabled in the core's settings JSON must be
        // true.
        assertTrue(JSONObject(session.app.getSettingsJson()).getBoolean("sync_lan_enabled"))
        // A second click turns sync off again, and both the session flag and the switch must
        // follow.
        text(lan).performClick()
        waitFor { !session.syncLanOn.value }
        text(lan).assertIsOff()
    }

    @Test
    fun addingAnAccountShowsThePairingRefusal() {
        openSettingsTab("Pro")
        waitFor { shown("Add account") }
        text("Add account").performScrollTo().performClick()
        waitFor { shown("Pair device") }
        text("Pair device").performClick()
        waitFor { shown("Pairing with an account is not available on this device.") }
        // The refused pairing must leave the model's account list empty.
        assertTrue(model.accounts.info.value.accounts.isEmpty())
    }

    @Test
    fun joinWaitsForADeviceAndCancelsCleanly() {
        waitFor { shown("Join a space from another device") }
        text("Join a space from another device").performClick()
        waitFor { shown("Send request") }
        // The field count is taken once: field 0 takes the phrase, f-2 the name and f-1 the email.
        val f = fields().fetchSemanticsNodes().size
        fields()[0].performTextInput("alpha beta gamma delta")
        fields()[f - 2].performTextInput("Kim")
        fields()[f - 1].performTextInput("kim@example.com")
        text("Send request").performScrollTo().performClick()
        waitFor { shown("No device with this space was found.") }
        // Cancel withdraws the request and returns to the form; back leaves the flow.
        text("Cancel").performScrollTo().performClick()
        // Checks both halves: the form is back and the not-found message is gone.
        waitFor { shown("Send request") && !shown("No device with this space was found.") }
        // After the cancel, the pending core's join status must read idle.
        assertEquals("idle", model.pending.joinStatus().state)
        rule.onAllNodesWithContentDescription("Back").onLast().performClick()
        waitFor { shown("Create a space on this device") }
    }

    @Test
    fun restoreStopsAtTheMissingAccountAndGoesBack() {
        waitFor { shown("Restore spaces") }
        text("Restore spaces").performClick()
        waitFor { shown("Sign in to back up your spaces.") }
        fields()[0].performTextInput("kim@example.com")
        fields()[1].performTextInput("secret")
        rule.onAllNodesWithText("Sign in").onLast().performClick()
        // The stand-in has no account to sign in to, so the flow stops before any device is asked.
        waitFor { shown("Signing in to an account is not available on this device.") }
        rule.onAllNodesWithContentDescription("Back").onLast().performClick()
        waitFor { shown("Create a space on this device") }
        // The failed sign-in must leave no vault open.
        assertTrue(model.vault.value == null)
    }

    @Test
    fun disconnectingAnAccountFromItsPageRemovesIt() {
        // The stand-in has no account: the space's core handle answers one, and takes its removal.
        var removed: String? = null
        // Builds a MemostApp on the model's config directory that overrides only the two account
        // calls; removed records the email passed to accountRemove.
        val core = object : MemostApp(model.configDir.absolutePath) {
            override fun accountsJson() = if (removed == null) """{"accounts":[{"email":"lee@example.com"}]}""" else super.accountsJson()
            override fun accountRemove(email: String) { removed = email }
        }
        // Writes this core into AppModel's private pending field by reflection before the settings
        // flow starts, so the Pro tab lists accounts from it.
        AppModel::class.java.getDeclaredField("pending").apply { isAccessible = true }.set(model, core)
        openSettingsTab("Pro")
        waitFor { shown("lee@example.com") }
        text("lee@example.com").performScrollTo().performClick()
        waitFor { shown("Disconnect") }
        text("Disconnect").performScrollTo().performClick()
        // The plan shows, and the removal goes on, after short pauses on the main looper.
        val main = shadowOf(Looper.getMainLooper())
        // Each poll first runs idleFor, which advances the main looper's clock by 100 ms and runs
        // the tasks due by then, and only then checks the text.
        waitFor { main.idleFor(Duration.ofMillis(100)); shown("Disconnect lee@example.com?") }
        text("Disconnect").performClick()
        // The test passes once accountRemove has been called with exactly this email.
        waitFor { main.idleFor(Duration.ofMillis(100)); removed == "lee@example.com" }
    }

    @Test
    fun identitySheetStoresTheOwnerNameAndEmail() {
        createSpaceWithOwner()
        // Reads the identity back from the core; a missing session or identity fails the test
        // through !!.
        val identity = model.session!!.app.vaultLocalIdentity()!!
        assertEquals("Kim Owner", identity.name)
        assertEquals("kim@example.com", identity.email)
    }

    @Test
    fun securityReviewShowsThisDeviceAndTheTrustState() {
        createSpaceWithOwner()
        // The core's part: the space is left without a password of its own, then reports a change.
        val session = model.session!!
        // Changes the space password from pw to empty directly in the core.
        session.app.spacePasswordChange("pw", "")
        // Fires the change hook by hand; !! fails if no hook is installed.
        session.onVaultChanged!!.invoke()
        waitFor { shown("Set a space password") }
        text("No trust problems were found in this space.").assertExists()
        // The device line must show the model's deviceDisplayName.
        text("This device: ${model.deviceDisplayName}").assertExists()
        fields().onLast().performTextInput("new-pw")
        text("Save").performClick()
        waitFor { !shown("Set a space password") }
        // After Save, the core must no longer report that the space needs a password.
        assertFalse(session.app.vaultNeedsSpacePassword())
    }

    @Test
    fun joinRequestHeldDeletionsAndAtRestNoticeReachTheCore() {
        createSpace()
        waitFor { shown("Who are you?") }
        text("Later").performClick()
        val session = model.session!!
        // A join request as the core's poll would report it.
        session.joinRequests.value = listOf(JoinRequestFfi("r1", "lee@example.com", "Lee", "d1", "Lee's phone", "android", 0L, false))
        // Invokes the hook after setting the value; !! fails if the UI installed none.
        session.onJoinRequestsChanged!!.invoke()
        waitFor { shown("Lee (lee@example.com) asks to join this space.") }
        // The password goes into the last input, and then Approve sends the approval.
        fields().onLast().performTextInput("pw")
        text("Approve").performClick()
        // The stand-in core knows no such request and says so.
        waitFor { shown("Not found.") }
        // Setting an empty list and firing the hook again must take the request off the screen.
        session.joinRequests.value = emptyList()
        session.onJoinRequestsChanged!!.invoke()
        waitFor { !shown("Join request") }

        // Sets three held deletions with one listed title; the count 3 shows in the banner text.
        session.heldDeletions.value = HeldDeletionsFfi(3u, listOf("Plan"))
        session.onHeldDeletionsChanged!!.invoke()
        waitFor { shown("3 notes were deleted elsewhere") }
        text("Keep them").performClick()
        waitFor { !shown("3 notes were deleted elsewhere") }
        // Keep them must clear the held deletions from the session.
        assertEquals(null, session.heldDeletions.value)

        // Sets an at-rest notice with key vault.at_rest_converted; it shows as Space converted
        // until Dismiss is pressed.
        session.atRestNotice.value = VaultSession.AtRestNotice("vault.at_rest_converted", 2u)
        session.onAtRestNoticeChanged!!.invoke()
        waitFor { shown("Space converted") }
        text("Dismiss").performClick()
        waitFor { !shown("Space converted") }
    }
}
