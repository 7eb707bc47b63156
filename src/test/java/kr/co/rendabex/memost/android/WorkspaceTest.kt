/*
 * Drives MainActivity under Robolectric with the main looper paused, so every wait pumps that
 * looper itself. Each test opens a new space through AppModel and clears the identity question. It
 * then works the screen with text, icon and gesture helpers and checks the outcome against
 * vault.snap or vault.app. Notes can also be seeded straight into vault.app with JSON bodies from
 * body, para and task. After seeding, refresh waits for vault.refreshNow so the snapshot and the
 * screen catch up. Lookups by text take the last match, and a timed-out waitFor prints every
 * root's semantics tree before rethrowing.
 */
package kr.co.rendabex.memost.android

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import java.io.File
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uniffi.memost_ffi.MemostApp

/** The workspace's jobs, driven from MainActivity through home, folders, search and the sidebar pages. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WorkspaceTest {
    /**
     * The rule launches MainActivity for each test, and rule.activity is that activity.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Read anew on each use from the provider scoped to the activity, so it is the same AppModel
     * for as long as that activity lives.
     */
    private val model get() = ViewModelProvider(rule.activity)[AppModel::class.java]
    /**
     * Throws while no space is open, so every helper that uses it needs openVault (or an unlock)
     * first.
     */
    private val vault get() = model.vault.value!!

    /**
     * The nanoTime default gives each call its own folder, which is what lets
     * copiesAFolderToAnotherOpenSpace open two distinct spaces.
     */
    private fun openVault(name: String = "WS ${System.nanoTime()}") {
        val path = File(model.defaultBaseDir, name).absolutePath
        // The launch returns at once, so the creation is only finished when the wait below sees
        // the new space active and Home shown.
        rule.runOnUiThread { model.viewModelScope.launch { model.createVaultLocal(path, "pass-1234") } }
        waitFor { model.vault.value?.vaultId == model.activeVaultId.value && shown("Home") }
        laterForIdentity()
    }
    /** Answers the "Who are you?" question with "Later" when a new space asks it. */
    private fun laterForIdentity() {
        rule.waitForIdle()
        // Clicks "Later" if the model flag is set or the question is on screen; otherwise the wait
        // below passes at once.
        if (model.needsIdentity.value || shown("Who are you?")) click("Later")
        waitFor { !shown("Who are you?") }
    }

    /**
     * part = true matches a substring; with several matches the last in tree order is used, and
     * none throws.
     */
    private fun text(t: String, part: Boolean = false): SemanticsNodeInteraction = rule.onAllNodesWithText(t, part).onLast()
    /**
     * Unlike text, this never throws: no match gives false.
     */
    private fun shown(t: String, part: Boolean = false) = rule.onAllNodesWithText(t, part).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(what: () -> Boolean) = try {
        // With the looper paused, idling it on each poll lets posted work run; the limit is 15 000
        // ms.
        rule.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // Exceptions inside the check, such as a missing node or no vault yet, count as false
            // so polling goes on.
            runCatching(what).getOrDefault(false)
        }
    } catch (e: Throwable) {
        // Dialogs and popups are separate roots, so each root's tree is printed before the timeout
        // is rethrown.
        val roots = rule.onAllNodes(isRoot())
        repeat(roots.fetchSemanticsNodes().size) { println(roots[it].printToString()) }
        throw e
    }
    private fun click(t: String) { waitFor { shown(t) }; text(t).performClick(); rule.waitForIdle() }
    /** Scrolls the home list to a block link (its row [key]) and opens it. */
    private fun open(block: String, key: String = "block:block-${block.lowercase()}") {
        waitFor {
            // The vertical-range matcher keeps horizontal lists out; the scroll is retried until
            // the list exists and holds the key. Example: open("Trash") scrolls to
            // "block:block-trash", while "To-dos" passes its key because the default would be
            // "block:block-to-dos".
            rule.onNode(hasScrollToKeyAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
                .performScrollToKey(key)
            true
        }
        click(block)
    }
    private fun icon(desc: String) {
        waitFor { rule.onAllNodesWithContentDescription(desc).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription(desc).onLast().performClick()
        rule.waitForIdle()
    }
    /** A long press on a home row opens its menu; then [item] is picked. */
    private fun menu(row: String, vararg items: String) {
        waitFor { shown(row) }
        // The question can arrive late, so it is cleared again before the long press.
        if (shown("Who are you?")) laterForIdentity()
        text(row).performTouchInput { longClick() }
        // Items are clicked in order, each waited for, e.g. "Move to folder" then "  Projects"
        // with its leading spaces, matched exactly.
        items.forEach { click(it) }
    }
    private fun typeInto(value: String) {
        waitFor { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // The last editable field gets the value, replacing what it held.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(value)
        rule.waitForIdle()
    }
    private fun typeAndConfirm(value: String, confirm: String = "Done") {
        waitFor { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(value)
        click(confirm)
    }
    private fun back() {
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }
    private fun refresh() {
        var done = false
        // done is only set after refreshNow returns inside the vault's scope; waitFor polls it.
        rule.runOnUiThread { vault.scope.launch { vault.refreshNow(); done = true } }
        waitFor { done }
    }
    /**
     * Example: body(para("a")) gives
     * {"type":"doc","content":[{"type":"paragraph","content":[{"type":"text","text":"a"}]}]}.
     */
    private fun body(vararg nodes: String) = """{"type":"doc","content":[${nodes.joinToString(",")}]}"""
    /**
     * t goes in unescaped, so it must hold no quote or backslash.
     */
    private fun para(t: String) = """{"type":"paragraph","content":[{"type":"text","text":"$t"}]}"""
    /**
     * One unchecked task item wrapping a paragraph, which the To-dos page lists.
     */
    private fun task(t: String) = """{"type":"taskList","content":[{"type":"taskItem","attrs":{"checked":false},"content":[${para(t)}]}]}"""
    /** A note the editor page would have saved: [title] and [nodes] as its body, in [folderId]. */
    private fun saved(title: String, vararg nodes: String, folderId: String? = vault.snap.value.sections.first().id): String {
        val id = vault.app.createDocument(folderId).id
        vault.app.saveDocumentEdit(id, folderId, title, body(*nodes), null)
        // Without this the snapshot and home list would not yet show the saved note.
        refresh()
        return id
    }
    private fun newNoteFromHome(title: String) {
        icon("Add")
        click("New note")
        // Waits until the note exists and the menu has closed, then goes back so its "Untitled"
        // row can be renamed.
        waitFor { vault.snap.value.docs.isNotEmpty() && !shown("New note") }
        back()
        menu("Untitled", "Rename")
        typeAndConfirm(title)
        waitFor { shown(title) }
    }

    @Test
    fun notesFromHome_createRenameMoveFavouriteDelete() {
        openVault()
        newNoteFromHome("Groceries")
        icon("Add")
        click("New folder")
        typeAndConfirm("Projects")
        waitFor { shown("Projects") && vault.snap.value.folders.any { it.name == "Projects" } }
        menu("Groceries", "Move to folder", "  Projects")
        // single() also proves that the move did not duplicate the note.
        waitFor { vault.snap.value.docs.single().folderId == vault.snap.value.folders.first { it.name == "Projects" }.id }
        menu("Groceries", "Add to favorites")
        waitFor { shown("Favorites") && vault.snap.value.favorites.size == 1 }
        menu("Groceries", "Delete")
        waitFor { vault.snap.value.docs.isEmpty() && !shown("Groceries") }
        open("Trash")
        waitFor { shown("Groceries") }
    }

    @Test
    fun foldersAndSections_createRenameMoveDelete() {
        openVault()
        icon("Add")
        click("New section")
        typeAndConfirm("Work")
        waitFor { shown("Work") }
        menu("Work", "Rename")
        typeAndConfirm("Office")
        waitFor { shown("Office") && vault.snap.value.sections.any { it.name == "Office" } }
        menu("Office", "New folder")
        typeAndConfirm("Drafts")
        waitFor { shown("Drafts") }
        // Captured before the move so the wait below can see the parent change.
        val office = vault.snap.value.sections.first { it.name == "Office" }.id
        assertEquals(office, vault.snap.value.folders.first { it.name == "Drafts" }.parentId)
        menu("Drafts", "Move to folder", "Home")
        waitFor { vault.snap.value.folders.first { it.name == "Drafts" }.parentId != office }
        menu("Drafts", "Delete")
        waitFor { !shown("Drafts") }
        menu("Office", "Delete")
        // One section, the first one, remains once Office is deleted.
        waitFor { !shown("Office") && vault.snap.value.sections.size == 1 }
    }

    @Test
    fun reorderNotesByDragging() {
        openVault()
        // A new space has exactly one section, which single() requires.
        val home = vault.snap.value.sections.single().id
        val alpha = saved("Alpha", para("a"), folderId = home)
        val beta = saved("Beta", para("b"), folderId = home)
        waitFor { shown("Alpha") && shown("Beta") }
        val a = text("Alpha").fetchSemanticsNode().boundsInRoot
        val b = text("Beta").fetchSemanticsNode().boundsInRoot
        // If Beta is below (a.top 100, b.center.y 175), rise = 175 − 100 − 2 = 73, lifting it to
        // just under Alpha's top; if above (b.center.y 125, a.bottom 200), rise = 125 − 200 − 30 =
        // −105, dropping it 30 past Alpha's bottom.
        val rise = if (b.top > a.top) b.center.y - a.top - 2f else b.center.y - a.bottom - 30f
        text("Beta").performTouchInput {
            down(center)
            // Holding 1 000 ms makes the press a long press before the five 50 ms steps.
            advanceEventTime(1_000)
            repeat(5) { moveBy(Offset(0f, -rise / 5)); advanceEventTime(50) }
            up()
        }
        waitFor {
            val keys = vault.sidebarChildKeys(home)
            // The order must end up inverted: Beta first if it started below, after Alpha
            // otherwise.
            keys.indexOf("note:$beta") < keys.indexOf("note:$alpha") == (b.top > a.top)
        }
    }

    @Test
    fun aFolderDraggedIntoTheGapBetweenBlocksBecomesASection() {
        openVault()
        val projects = vault.app.createFolder("Projects", vault.snap.value.sections.single().id).id
        refresh()
        waitFor { shown("Projects") }
        // The next block's header: the folder is dropped over its top edge, the gap before it.
        val items = homeState(vault).listState.layoutInfo.visibleItemsInfo
        // next is the first block row after the folder's row in the home list.
        val next = items.drop(items.indexOfFirst { it.key == "folder:$projects" } + 1).first { (it.key as String).startsWith("block:") }
        val list = rule.onNode(hasScrollToKeyAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        // 10% into the block's row, just inside its top edge: list top 0, offset 400, size 60
        // gives 406.
        val to = list.fetchSemanticsNode().boundsInRoot.top + next.offset + next.size * 0.1f
        val from = text("Projects").fetchSemanticsNode().boundsInRoot.center.y
        text("Projects").performTouchInput {
            down(center)
            advanceEventTime(1_000)
            repeat(5) { moveBy(Offset(0f, (to - from) / 5)); advanceEventTime(50) }
            up()
        }
        waitFor { vault.snap.value.sections.any { it.id == projects } }
        val blocks = vault.snap.value.sidebarBlocks
        // The folder must become the block right before that one.
        assertEquals(blocks.indexOf((next.key as String).removePrefix("block:")) - 1, blocks.indexOf(projects))
    }

    @Test
    fun searchFindsNotesByTitleAndBodyAndAttachmentsByNameAndText() {
        openVault()
        saved("Shopping list", para("milk and bread"), folderId = null)
        val meeting = saved("Meeting", para("budget review"), folderId = null)
        // The returned id is linked from the Report note below.
        val figures = vault.app.importAttachment("figures.txt", "quarterly totals".toByteArray())
        saved("Report", para("memost-asset://$figures"), folderId = null)
        icon("Search")
        // The attachment is found by its text and shown with the note that holds it.
        typeInto("quarterly")
        // "quarterly" only occurs in the attachment's text, so the shopping note must not show.
        waitFor { shown("figures.txt") && shown("Report") && shown("Attachments") && !shown("Shopping list") }
        typeInto("Shopping")
        waitFor { shown("Shopping list") && !shown("Meeting") }
        typeInto("budget")
        waitFor { shown("Meeting") && !shown("Shopping list") }
        click("Meeting")
        // Opening a result closes search and makes Meeting the most recent note.
        waitFor { !vault.searchPresented.value && homeState(vault).recentDocIds.firstOrNull() == meeting }
    }

    @Test
    fun trashRestoresANoteAndEmpties() {
        openVault()
        val keep = saved("Keep me", para("x"))
        saved("Drop me", para("y"))
        menu("Keep me", "Delete")
        menu("Drop me", "Delete")
        // More entries than the screen holds: the one deleted first is scrolled to.
        repeat(8) { vault.app.deleteDocument(saved("Filler $it", para("z"))) }
        refresh()
        waitFor { vault.snap.value.docs.isEmpty() }
        open("Trash")
        waitFor { shown("Keep me") && shown("Drop me") }
        text("Keep me").performScrollTo()
        val restore = rule.onAllNodesWithText("Restore")
        val rows = rule.onAllNodesWithText("Keep me").fetchSemanticsNodes().last().boundsInRoot
        // The Restore button whose centre lies within 40 px of the Keep me row.
        val i = restore.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in rows.top - 40f..rows.bottom + 40f }
        restore[i].performClick()
        // Only the restored note is back, and it leaves the trash list.
        waitFor { vault.snap.value.docs.map { it.id } == listOf(keep) && !shown("Keep me") }
        click("Empty trash")
        click("Empty")
        waitFor { vault.app.listTrash().isEmpty() && !shown("Drop me") }
    }

    @Test
    fun todosAndTags() {
        openVault()
        val trip = saved("Trip plan", para("pack"), task("Buy tickets"))
        // The tag is set through properties, not the body.
        vault.app.setDocProperties(trip, """{"word_tags":["travel"]}""")
        val memo = saved("Memo", para("m"))
        vault.app.setDocProperties(memo, """{"word_tags":["work"]}""")
        refresh()
        open("To-dos", "block:block-todo")
        waitFor { shown("Buy tickets") }
        val label = text("Buy tickets").fetchSemanticsNode().boundsInRoot
        // The checkbox: the last clickable node wholly left of the label and within 20 px of it
        // vertically.
        val box = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .indexOfLast { it.boundsInRoot.right <= label.left && it.boundsInRoot.center.y in label.top - 20f..label.bottom + 20f }
        rule.onAllNodes(hasClickAction())[box].performClick()
        // Checked tasks no longer show in listTasks(false).
        waitFor { vault.app.listTasks(false).isEmpty() }
        back()
        // Tag rows share the key "tags".
        open("#travel", "tags")
        waitFor { shown("Trip plan") }
        // Another tag's chip opens that tag, though the page was visited before.
        back()
        open("#work", "tags")
        waitFor { shown("Memo") && !shown("Trip plan") }
        // The user's own pick outlasts a visit to one of its notes.
        click("Clear filter")
        click("travel")
        click("Trip plan")
        waitFor { !shown("Clear filter") }
        back()
        waitFor { shown("Trip plan") }
        rule.waitForIdle()
        assertTrue(shown("travel") && !shown("work"))
    }

    @Test
    fun calendarViewsAndTodaysDailyNote() {
        openVault()
        open("Calendar")
        icon("Add daily note")
        // The title is computed for today, the day the button uses.
        val title = vault.dailyNoteTitle(LocalDate.now())
        waitFor { vault.snap.value.docs.any { it.title == title } }
        val id = vault.snap.value.docs.first { it.title == title }.id
        back()
        waitFor { shown(title) }
        click("Monthly")
        // Each view must still show today's note.
        for (mode in listOf("Weekly", "List", "Daily")) {
            click(mode)
            waitFor { shown(title) }
        }
        // The toggle named for the daily notes keeps them when it shows them alone.
        icon("Daily notes")
        waitFor { shown(title) }
        click(title)
        waitFor { homeState(vault).recentDocIds.firstOrNull() == id }
        // A title in a language of the English bucket, German here, reads back to its day.
        val day = LocalDate.of(2026, 12, 17)
        assertEquals(day, DailyNoteFormat.parseAnyTitle(DailyNoteFormat.format(day, "MMMM d, yyyy", Locale.GERMAN)))
    }

    @Test
    fun attachmentsListOpenAndDeleteUnused() {
        openVault()
        vault.app.importAttachment("notes.txt", "hello".toByteArray())
        vault.app.importAttachment("old.txt", "bye".toByteArray())
        refresh()
        open("Attachments")
        waitFor { shown("notes.txt", true) && shown("old.txt", true) }
        text("notes.txt", true).performTouchInput { longClick() }
        click("Open")
        // Open sends an ACTION_VIEW intent, seen through the activity's shadow.
        waitFor { shadowOf(rule.activity).nextStartedActivity?.action == Intent.ACTION_VIEW }
        // Neither file is linked from a note, so both count as unused.
        click("Delete unused")
        click("Delete")
        waitFor { vault.app.attachmentIndex().isEmpty() && !shown("notes.txt", true) }
    }

    @Test
    fun vaultInfoShowsStatsAndKeyPhrase() {
        val dir = File(rule.activity.filesDir, "elsewhere/Info ${System.nanoTime()}").apply { mkdirs() }
        // Made outside the app with its own config folder, so it is only reached through the
        // open-folder form below.
        MemostApp(File(rule.activity.cacheDir, "other-config").apply { mkdirs() }.absolutePath).createVault(dir.absolutePath, "pass-1234")
        click("Open a space folder")
        waitFor { shown("Open a space") }
        // Field 0 takes the path and field 1 the password.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement(dir.absolutePath)
        rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("pass-1234")
        waitFor { shown("Unlock") }
        text("Unlock").performScrollTo().performClick()
        waitFor { model.vault.value != null && shown("Home") }
        laterForIdentity()
        val phrase = vault.app.vaultKeyPhrase()!!
        saved("One", para("1"))
        // Setting this pair of space id and route makes the app show that space's info page.
        HomePendingRoute.route.value = vault.vaultId to Route.VaultInfo(vault.vaultId)
        waitFor { shown("Notes") && shown("Sections") }
        click("Show key phrase")
        waitFor { shown(phrase) }
    }

    @Test
    fun copiesAFolderToAnotherOpenSpace() {
        openVault()
        val other = vault.vaultId
        openVault()
        // Both spaces stay unlocked, with the second one active.
        waitFor { model.isVaultUnlocked(other) && vault.vaultId != other }
        icon("Add")
        click("New folder")
        typeAndConfirm("Recipes")
        waitFor { vault.snap.value.folders.any { it.name == "Recipes" } }
        saved("Soup", para("water"), folderId = vault.snap.value.folders.first { it.name == "Recipes" }.id)
        // The menu lists the other space under this name, with "Unnamed space" when it has none.
        val name = railDisplayName(model.registryEntry(other)!!, "Unnamed space")
        menu("Recipes", "Copy to another space", name)
        waitFor { shown("Copied") }
        click("Done")
        val copied = model.sessions[other]!!.app
        assertTrue(copied.listFolders().any { it.name == "Recipes" })
        // The note comes along with the folder.
        assertEquals(listOf("Soup"), copied.listDocuments(null).map { it.title })
    }
}
