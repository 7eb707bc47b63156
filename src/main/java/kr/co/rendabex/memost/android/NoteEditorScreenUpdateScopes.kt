/*
 * Each private function forwards its arguments unchanged to one composable screen or dialog. It
 * passes along the given Composer and a change mask rebuilt by updateChangedFlags from the
 * caller's mask with its lowest bit set. updateChangedFlags is internal to the Compose runtime, so
 * the file-level suppression of invisible-member and invisible-reference errors is what lets these
 * calls compile. The functions share no state and need no call order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kr.co.rendabex.memost.android

import android.webkit.WebView
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import java.time.LocalDate

// Small wrappers that re-invoke the editor screens with updated change flags.
private fun updateDailyDatePicker(date: LocalDate, function: () -> Unit, function1: (LocalDate) -> Unit, changed: Int,
        composer: Composer, changed1: Int) {
    // For example, a changed value of 0b110 becomes 0b111 before updateChangedFlags normalizes it.
    DailyDatePicker(date, function, function1, composer, updateChangedFlags(changed or 1))
}

private fun updateDashboardScreen(model: VaultModel, changed: Int, composer: Composer, changed1: Int) {
    DashboardScreen(model, composer, updateChangedFlags(changed or 1))
}

private fun updateDatabaseScreen(model: VaultModel, s: String, changed: Int, composer: Composer, changed1: Int) {
    DatabaseScreen(model, s, composer, updateChangedFlags(changed or 1))
}

private fun updateEditorWebView(host: EditorHost, z: Boolean, function: (WebView) -> Unit, changed: Int,
        changed1: Int, composer: Composer, changed2: Int) {
    // This wrapper also passes a second mask, changed1, through as-is, without running it through
    // updateChangedFlags.
    EditorWebView(host, z, function, composer, updateChangedFlags(changed or 1), changed1)
}

private fun updateGraphScreen(model: VaultModel, changed: Int, composer: Composer, changed1: Int) {
    GraphScreen(model, composer, updateChangedFlags(changed or 1))
}

private fun updateMoveToFolderDialog(model: VaultModel, s: String, function: () -> Unit,
        function1: (String) -> Unit, changed: Int, composer: Composer, changed1: Int) {
    MoveToFolderDialog(model, s, function, function1, composer, updateChangedFlags(changed or 1))
}

private fun updateNoteEditorScreen(model: VaultModel, s: String, changed: Int, composer: Composer, changed1: Int) {
    NoteEditorScreen(model, s, composer, updateChangedFlags(changed or 1))
}

private fun updateNoteOverflowMenu(model: VaultModel, s: String, s1: String, host: EditorHost,
        z: Boolean, function: () -> WebView, changed: Int, composer: Composer, changed1: Int) {
    // The WebView is supplied by a lambda returning it, not as an instance.
    NoteOverflowMenu(model, s, s1, host, z, function, composer, updateChangedFlags(changed or 1))
}

private fun updatePageScreen(model: VaultModel, host: EditorHost, s: String, changed: Int,
        composer: Composer, changed1: Int) {
    PageScreen(model, host, s, composer, updateChangedFlags(changed or 1))
}
