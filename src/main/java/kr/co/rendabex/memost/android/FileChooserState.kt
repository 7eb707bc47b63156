package kr.co.rendabex.memost.android

import android.net.Uri
import android.webkit.WebChromeClient

/** The WebView file-chooser request waiting for the activity result; each request is answered once. */
class FileChooserState {
    private var onPick: ((Array<Uri>) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    /** Takes a new request; one still waiting is cancelled first. */
    fun set(params: WebChromeClient.FileChooserParams, pick: (Array<Uri>) -> Unit, cancel: () -> Unit) {
        this.cancel()
        onPick = pick
        onCancel = cancel
    }

    /** Hands [uris] to the page; null (nothing picked) cancels. */
    fun finish(uris: Array<Uri>?) {
        val pick = onPick
        if (uris == null || pick == null) return cancel()
        onPick = null
        onCancel = null
        pick(uris)
    }

    fun cancel() {
        val c = onCancel
        onPick = null
        onCancel = null
        c?.invoke()
    }
}
