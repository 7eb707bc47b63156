package kr.co.rendabex.memost.android

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.compose.runtime.State
import java.time.LocalDate

/** What an [EditorHost] asks of the screen showing it; called on the main thread. */
interface EditorHostDelegate {
    fun openNote(docId: String)
    fun openGlobalSearch()
    fun pickAttachment()
    fun pickDailyDate(current: LocalDate?)
    fun findBarOpen(open: Boolean) {}

    /** False when the screen takes no `<input type=file>` picks. */
    fun showFileChooser(params: WebChromeClient.FileChooserParams, callback: ValueCallback<Array<Uri>>): Boolean = false
}

/** The delegate of a database page: the same as a page screen's. */
internal fun editorHostDelegate(nav: State<Nav>, vault: VaultModel): EditorHostDelegate = PageScreenDelegate(nav, vault)
