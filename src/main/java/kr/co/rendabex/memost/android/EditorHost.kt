/*
 * Hosts one editor web page (a note, graph, dashboard or database view) in a `WebView` and runs a
 * JSON message bridge between that page and the core `app` API. Messages from the page reach
 * `Js.postMessage`, which parses them and hands them to `handle`. Those run on a single bridge
 * thread, except listed slow request types, which go to a two-thread pool. Correlated requests are
 * answered by `reply` with the same `requestId`, and every outbound message goes through `post`,
 * which runs `window.memostEditorReceive` on the view's thread. Body and title edits become
 * `SaveJob`s for `SavePipe`; docs switched away from stay in `left` so late edits keep their
 * folder, title and revision. Most outbound sends wait for the page's "ready" message; `dispose`
 * flushes saves before it closes the pipe, destroys the view and shuts the executors down.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uniffi.memost_ffi.DocMeta
import uniffi.memost_ffi.MemostException
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.RandomAccessFile
import java.time.Instant
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Owns the editor `WebView`, its `MemostNative` bridge and the save pipeline.
 */
class EditorHost(
    private val vault: VaultModel,
    val page: EditorPage,
) : TranscriptHost {

    /** single bridge worker */
    private val bridgeThread = Executors.newSingleThreadExecutor { r ->
        Thread(r, "memost-bridge").apply { isDaemon = true }
    }

    /** Small pool for detached requests, so slow ones do not block the bridge thread. */
    private val detached = Executors.newFixedThreadPool(2) { r ->
        Thread(r, "memost-bridge-io").apply { isDaemon = true }
    }

    /**
     * Per-doc edit bases: `showDoc` starts a showing with its revision and loaded base,
     * `reloadIfRemotelyChanged` compares tokens against it and records newer bases, and the same
     * map is shared with the save pipe.
     */
    val bases = EditBaseMap()

    /**
     * Only the note page gets a delegate; on other pages the chooser callback returns false and
     * every `delegate?.` call is skipped.
     */
    var delegate: EditorHostDelegate? = if (page == EditorPage.Note) NoteDelegate() else null

    /** The note screen's hooks, read by the note page's delegate; null while no screen shows it. */
    var onRouteAway: ((Route) -> Unit)? = null
    var onPickFile: (() -> Unit)? = null
    var onPickDate: ((LocalDate?) -> Unit)? = null
    /**
     * Receives the chooser parameters, a callback for the chosen URIs and a cancel callback;
     * `NoteDelegate` maps cancel onto the WebView callback with null.
     */
    var onPickFileFromWebView: ((WebChromeClient.FileChooserParams, (Array<Uri>) -> Unit, () -> Unit) -> Unit)? = null

    /**
     * Pipe for edits to the note body and title; save state changes come back through
     * `onSaveState`, and the trailing lambda notifies the vault through `noteContentSaved`.
     */
    private val pipe = SavePipe(app, bases, this::onSaveState) {
        vault.noteContentSaved()
    }

    private var webView: WebView? = null

    /**
     * The `WebView` is built on this wrapper, so `webView()` can point it at the current activity
     * by swapping the base context without rebuilding the view; `openUrl` also starts activities
     * from that base.
     */
    private val contextWrapper = MutableContextWrapper(ctx)

    /**
     * `wantDocId` is the doc asked for by `open`, `docId` the one actually shown; they differ
     * while a switch is pending, before the page is ready or after a failed load.
     */
    @Volatile private var wantDocId: String? = null
    @Volatile private var docId: String? = null
    @Volatile private var docFolderId: String? = null
    @Volatile private var docTitle: String = ""
    @Volatile private var onScreen = false
    /**
     * Doc last reported to the core as being edited through `setEditingDoc`, or null.
     */
    private var announced: String? = null

    /** Docs recently switched away from, so late edits still save to the right place. */
    private val left = object : LinkedHashMap<String, LeftDoc>() {
        // Runs after each put: insertion order is kept, so once a ninth doc is remembered the
        // oldest is dropped. Putting an existing key again does not move it in the order.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, LeftDoc>?): Boolean =
            size > LEFT_KEPT
    }

    /**
     * Set by the page's "ready" message; until then most outbound calls return early and `open`
     * only records the wanted doc.
     */
    @Volatile private var ready = false
    @Volatile private var isDaily = false

    /**
     * JSON string of the open doc's body as last loaded or accepted from the page; title-only
     * saves reuse it and `bodyDiffers` compares against it.
     */
    @Volatile private var lastContent: String? = null
    /**
     * String of the last setDocProperties message, so a refresh re-posts properties only when they
     * changed.
     */
    @Volatile private var lastProps: String? = null

    /**
     * Revision of the current showing, raised by every `showDoc` and sent in the openDoc message;
     * `docChanged` and `titleChanged` compare edit base revisions with it.
     */
    @Volatile private var openRev = 0L

    /**
     * Waiters for `flushEditorDebounce`, keyed by request id; the "editsFlushed" reply completes a
     * waiter, and either the reply or the timeout removes it.
     */
    private val flushWaiters = ConcurrentHashMap<Int, CompletableDeferred<Unit>>()
    private val nextFlushRequest = AtomicInteger(0)

    /** Bumped on each open so stale loads can be dropped. */
    private var openGen = 0

    /**
     * Editor names last sent with setPresence; `showDoc` resets it so a non-empty list is sent
     * again for the new doc.
     */
    private var sentPresence: List<String> = emptyList()

    /** Last editable flag sent to the page. */
    @Volatile private var sentEditable: Boolean? = null

    /**
     * When true the page is made read-only and `--reading-zoom` is applied.
     */
    private val _readingMode = MutableStateFlow(false)
    val readingMode: StateFlow<Boolean> = _readingMode.asStateFlow()
    /** Reading zoom factor. */
    @Volatile private var readingZoom = 1.0

    /**
     * Follows the page's bodyFocus reports, which `bootstrap` enables on the note page.
     */
    private val _bodyFocused = MutableStateFlow(false)
    val bodyFocused: StateFlow<Boolean> = _bodyFocused.asStateFlow()

    /**
     * Title of the open doc for observers; kept equal to `docTitle` wherever either changes.
     */
    private val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title.asStateFlow()

    /** Id of the doc currently shown, or null. */
    val currentDoc = MutableStateFlow<String?>(null)

    /**
     * Delays in ms before each `databaseGet` retry; the array length caps how many retries are
     * made.
     */
    private val retryDelays = longArrayOf()

    /**
     * Getters, so `app` and `ctx` are read from the vault on each use rather than captured at
     * construction.
     */
    private val app get() = vault.app
    private val ctx: Context get() = vault.model.context

    /** Creates the WebView on first call; later calls detach it from its old parent and return it. */
    fun webView(activityContext: Context): WebView {
        // The base is swapped before the reuse check, so a reused view also follows the new
        // activity.
        contextWrapper.baseContext = activityContext
        // Android refuses to add a view that still has a parent, so a reused view is detached
        // first and the caller can add it to a new container.
        webView?.let { w ->
            (w.parent as? ViewGroup)?.removeView(w)
            return w
        }
        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(ctx))
            .build()
        val wv = WebView(contextWrapper).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // No access to the device file system or content providers.
            settings.allowFileAccess = false
            settings.allowContentAccess = false
            // Page media may start playing without a user gesture.
            settings.mediaPlaybackRequiresUserGesture = false
            // This flag is static and applies to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(false)
            // Exposes the bridge to page scripts as `window.MemostNative`; only its
            // `@JavascriptInterface` method `postMessage` can be called.
            addJavascriptInterface(Js(), "MemostNative")
            webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    view: WebView, callback: ValueCallback<Array<Uri>>,
                    params: FileChooserParams,
                ): Boolean {
                    // Returning false tells the WebView no chooser is shown and the callback will
                    // not be used.
                    val d = delegate ?: return false
                    return d.showFileChooser(params, callback)
                }
            }
            webViewClient = object : WebViewClient() {
                override fun shouldInterceptRequest(
                    view: WebView, request: WebResourceRequest,
                ): WebResourceResponse? {
                    val url = request.url
                    // Attachment URLs are served from the core before anything else is tried.
                    if (url.scheme == "memost-asset") return serveAttachment(request)
                    // Bundled editor assets on the app's own origin are served by the asset
                    // loader.
                    assetLoader.shouldInterceptRequest(url)?.let { return it }
                    val scheme = url.scheme?.lowercase()
                    // Non-web schemes other than the attachment one fall back to the WebView's
                    // default handling.
                    if (scheme != "http" && scheme != "https") return null
                    val host = url.host
                    // Every remaining http(s) request is answered locally with an empty body:
                    // unknown paths on the app's own host get 404 and any other host gets 403, so
                    // it is not fetched here.
                    return if (host == HOST) blockedResponse(404, "Not Found")
                    else blockedResponse(403, "Blocked")
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView, request: WebResourceRequest,
                ): Boolean {
                    // Navigation within the app's own origin stays in the WebView.
                    if (request.url.host == HOST) return false
                    // Audio links are not navigated.
                    if (request.url.scheme.equals("memost-audio", true)) return true
                    // Any other link goes to the system through `openUrl`; returning true cancels
                    // it in the WebView.
                    openUrl(request.url.toString())
                    return true
                }
            }
            // The URL fragment selects the page's view; a database id is URL-encoded into it.
            val q = when (page) {
                is EditorPage.Note -> ""
                EditorPage.Graph -> "#graph"
                EditorPage.Dashboard -> "#dashboard"
                is EditorPage.Database -> "#database:${Uri.encode(page.id)}"
            }
            loadUrl("$ORIGIN/assets/editor/index.html$q")
        }
        webView = wv
        return wv
    }

    /** Saves pending edits and releases the WebView and worker threads. */
    fun dispose() {
        // Going off screen first makes `announce` tell the core the doc is no longer being edited.
        setOnScreen(false)
        // Queued edits are flushed before the pipe is closed.
        flush()
        pipe.close()
        // Removal and `destroy` are posted to the view's thread because WebView calls must run
        // there.
        webView?.let { wv ->
            // Destroy on the view's own thread.
            wv.post {
                (wv.parent as? ViewGroup)?.removeView(wv)
                wv.destroy()
            }
        }
        webView = null
        // Shutdown still lets already queued bridge and detached tasks run.
        bridgeThread.shutdown()
        detached.shutdown()
    }

    fun flush(): Boolean = pipe.flush()

    /**
     * Asks the page to flush its debounced edits and waits for the reply, at most [FLUSH_REPLY_TIMEOUT_MS].
     */
    suspend fun flushEditorDebounce() {
        // Only a ready note page with a live view can answer, so other cases return at once.
        if (page != EditorPage.Note || !ready || webView == null) return
        // Trace: request id 1 is stored and sent; the page replies "editsFlushed" with requestId
        // 1, `handle` completes the waiter and the await ends. With no reply after 1000 ms,
        // `withTimeoutOrNull` gives up and the entry is removed anyway.
        val rid = nextFlushRequest.incrementAndGet()
        val waiter = CompletableDeferred<Unit>()
        flushWaiters[rid] = waiter
        post(msg("flushEdits", "requestId" to rid))
        withTimeoutOrNull(FLUSH_REPLY_TIMEOUT_MS) { waiter.await() }
        flushWaiters.remove(rid)
    }

    private fun post(m: JSONObject) {
        // Without a view the message is dropped, not queued.
        val wv = webView ?: return
        // `JSONObject.quote` turns the serialized message into a quoted JavaScript string literal,
        // so the page receives the JSON as a string argument.
        val lit = JSONObject.quote(m.toString())
            .replace("", "")
            .replace("", "")
        // `evaluateJavascript` must be called on the WebView's thread, hence the `post`.
        wv.post { wv.evaluateJavascript("window.memostEditorReceive($lit)", null) }
    }

    private fun msg(type: String, vararg kv: Pair<String, Any?>): JSONObject =
        JSONObject().apply {
            put("type", type)
            // org.json removes a key when it is put with null, so null values become
            // `JSONObject.NULL` and the key stays present.
            kv.forEach { (k, v) -> put(k, v ?: JSONObject.NULL) }
        }

    /** Composes the theme CSS sent to the page. */
    private fun themeCss(): String {
        val s = vault.settings
        // The dark flag combines the theme mode setting with the current system mode; the theme
        // preview held by the model is passed in as well.
        val isDark = effectiveDark(s.themeMode, systemIsDark(ctx))
        val preview = vault.model.themePreview.value
        return ThemeCss.compose(ctx, s, isDark, preview)
    }

    /** Sends the page its theme, locale and feature flags. */
    private fun bootstrap() {
        val s = vault.settings
        post(msg("setTheme", "css" to themeCss()))
        // A failing locale lookup still sends setLocale, with the fallback tag and an empty
        // strings object.
        val tag = runCatching { app.currentLocale() }.getOrDefault("")
        val strings = runCatching { app.allStrings() }.getOrNull().orEmpty()
        post(
            msg(
                "setLocale", "tag" to tag,
                "strings" to JSONObject(strings),
            ),
        )
        post(msg("setLinkAuthor", "name" to vault.model.deviceDisplayName))
        val ed = msg(
            "setDatabaseSupport", "available" to true,
            "defaultAuthor" to s.defaultAuthor, "templates" to true,
        )
        // Feature flags depend on the page: the note page gets all of them, a database page only
        // database support, the graph none and the dashboard read-only support.
        when (page) {
            is EditorPage.Note -> {
                post(msg("setGlobalSearch", "available" to true))
                post(msg("setImageFetch", "available" to true))
                post(ed)
                post(msg("setSubnoteSupport", "available" to true))
                post(msg("setShortcuts", "overrides" to JSONObject(s.shortcutOverrides)))
                post(msg("setBodyFocusReport", "enabled" to true))
            }
            is EditorPage.Database -> post(ed)
            EditorPage.Graph -> Unit
            EditorPage.Dashboard -> post(msg("setDashboardSupport", "edit" to false))
        }
        // Re-applies the zoom CSS variable on each bootstrap, so a locale rerun keeps it too.
        applyReadingZoomPage()
    }

    fun keyboardIndent(delta: Int) {
        // Calls before the page is ready are dropped, not queued.
        if (!ready) return
        // Going through the bridge thread keeps this message in order with other messages that
        // thread sends.
        bridgeThread.execute { post(msg("indent", "delta" to delta)) }
    }

    fun keyboardBarCommand(command: String) {
        if (!ready) return
        bridgeThread.execute { post(msg("keyboardBar", "command" to command)) }
    }

    /** Live-update theme: post the new style block. */
    fun themeChanged() {
        if (!ready) return
        bridgeThread.execute { post(msg("setTheme", "css" to themeCss())) }
    }

    /** Re-runs bootstrap so the page gets the new locale strings. */
    fun localeChanged() {
        // Before ready nothing is sent; the "ready" handler runs `bootstrap` anyway.
        if (!ready) return
        bridgeThread.execute { bootstrap() }
    }

    fun open(id: String?) {
        // Only the note page shows documents.
        if (page != EditorPage.Note) return
        wantDocId = id
        // Switching to another doc withdraws the editing announcement at once; `showDoc` announces
        // the new doc later.
        if (id != docId) announce(null)
        // Before ready only `wantDocId` is recorded; the "ready" handler shows it.
        if (!ready) return
        // Each open gets a generation, and only the task whose generation is still current shows
        // the doc. Example: open(A) then open(B) before the first task runs gives generations 1
        // and 2, so the first task sees 2 and does nothing.
        openGen += 1
        val gen = openGen
        // When leaving a doc that is shown, debounced edits in the page are flushed first, so they
        // arrive while they can still be routed to the outgoing doc.
        val rekey = docId != null && docId != id
        vault.scope.launch {
            if (rekey) flushEditorDebounce()
            bridgeThread.execute { if (openGen == gen) showWanted(true) }
        }
    }

    /**
     * Shows the wanted doc: remembers the outgoing one and loads the new one, or clears the page.
     */
    private fun showWanted(stamp: Boolean) {
        val id = wantDocId
        // No wanted doc: the outgoing doc is remembered and the page cleared.
        if (id == null) {
            docId?.let { rememberLeft(it) }
            docId = null
            currentDoc.value = null
            post(msg("clearDoc"))
            return
        }
        // The same doc without a stamp is left alone; a stamped request, as from `open` or
        // "ready", loads it again.
        if (id == docId && !stamp) return
        // Queued saves are flushed before the new body is read.
        pipe.flush()
        // The outgoing doc is remembered before `showDoc` overwrites `docId` and its title, folder
        // and content.
        docId?.let { prev -> if (prev != id) rememberLeft(prev) }
        runCatching {
            showDoc(id, stamp)
        }.onFailure {
            // A body still syncing shows a placeholder.
            if (runCatching { app.docBodyPending(id) }.getOrDefault(false)) {
                post(msg("notePending", "docId" to id))
            } else {
                docId = null
                post(msg("clearDoc"))
            }
        }
    }

    /**
     * Loads [id] and sends it to the page, resetting the per-doc state.
     */
    private fun showDoc(id: String, stamp: Boolean) {
        // Missing metadata is thrown as `NotFound` so `showWanted` takes its failure path.
        val meta = vault.fetchDocMeta(id) ?: throw MemostException.NotFound()
        val load = app.loadDocumentForEdit(id)
        val content = JSONObject(load.contentJson)
        // Daily only when the doc's folder is non-null and equals the daily folder.
        isDaily = meta.folderId != null && meta.folderId == vault.dailyFolderId
        // A failing access lookup counts as editable.
        val canEdit = runCatching { app.docAccess(id).canEdit }.getOrDefault(true)
        val editable = !_readingMode.value && canEdit
        // Only stamped opens outside reading mode record access; reloads pass false.
        if (stamp && !_readingMode.value) stampAccessed(id)
        lastContent = content.toString()
        // A new revision per showing; `bases` records it with the loaded base so later edits and
        // saves can be matched to this showing.
        openRev += 1
        bases.beginShowing(id, openRev, load.base)
        // The doc is current again, so edits for it now use the open-doc path in `docChanged`.
        left.remove(id) // now open: not "left" until the next switch
        docId = id
        docFolderId = meta.folderId
        docTitle = meta.title
        _title.value = meta.title
        // database rows get no subnotes
        val databaseId = vault.rowDatabaseId(id)
        // A database row is the template only when its database's template id equals this id;
        // lookup failures count as not a template.
        val isTemplate = if (databaseId != null) runCatching { app.databaseTemplate(databaseId) }.getOrNull() == id else false
        // Database rows get `subnotes` false; the body goes as a JSON object, not a string.
        val open = JSONObject().put("type", "openDoc").put("docId", id).put("", openRev)
            .put("subnotes", databaseId == null).put("template", isTemplate)
            .put("content", content)
        post(open)
        post(msg("setEditable", "editable" to editable))
        sentEditable = editable
        // A pending title focus for this doc is used once and cleared.
        if (vault.pendingTitleFocusDocId == id) {
            vault.pendingTitleFocusDocId = null
            post(msg("focusTitle"))
        }
        // The pending reveal holds doc id, attachment id and a millisecond time. It is cleared
        // whenever this doc opens but sent only within 10 s: set at time t and opened at t+12000,
        // it is dropped unsent.
        vault.pendingAttachmentReveal.let { pending ->
            if (pending != null && pending.first == id) {
                vault.pendingAttachmentReveal = null
                if (System.currentTimeMillis() - pending.third < 10_000) {
                    post(msg("revealAttachment", "docId" to id, "attachmentId" to pending.second))
                }
            }
        }
        // Properties follow the openDoc message, so the page already has the doc they target.
        docPropertiesMessage()?.let(::post)
        // Presence is reset before `presenceChanged` so the new doc's editor list is sent even if
        // it matches the old one.
        sentPresence = emptyList()
        currentDoc.value = id
        // The core is told about the doc only while the screen is visible.
        announce(if (onScreen) id else null)
        presenceChanged()
    }

    private fun rememberLeft(id: String) {
        // Snapshots the current doc's folder, title, content and revision; it must run before
        // `showDoc` replaces them.
        left[id] = LeftDoc(docFolderId, docTitle, lastContent, openRev)
    }

    /** A doc switched away from, kept so late edits still save to the right place. */
    private class LeftDoc(
        val folderId: String?,
        var title: String,
        var content: String?,
        val rev: Long,
    )

    /**
     * Builds the setDocProperties message for the open doc and remembers it.
     */
    private fun docPropertiesMessage(): JSONObject? {
        /**
         * No open doc, no message.
         */
        val id = docId ?: return null
        /**
         * Unreadable properties are sent as JSON null; the message is still built and stored in
         * `lastProps`.
         */
        val props = runCatching { JSONObject(app.getDocProperties(id)) }.getOrNull()
        return JSONObject().put("type", "setDocProperties").put("docId", id)
            .put("title", docTitle)
            .put("properties", props ?: JSONObject.NULL).put("isDaily", isDaily)
            .put("tagLinePosition", vault.settings.tagLinePosition)
            .also { lastProps = it.toString() }
    }

    /** Re-sends the open doc's properties. */
    fun pushDocProperties() {
        // Runs on the bridge thread so it is ordered after pending openDoc messages.
        bridgeThread.execute { docPropertiesMessage()?.let(::post) }
    }

    /** Tells the page that databases changed. */
    fun databasesChanged() {
        // Graph and dashboard pages have no database views to refresh.
        if (ready && page != EditorPage.Graph && page != EditorPage.Dashboard) post(msg("databasesChanged"))
    }

    /** Tells the dashboard page to re-query. */
    fun dashboardChanged() {
        if (ready && page == EditorPage.Dashboard) post(msg("dashboardChanged"))
    }

    /**
     * Reloads the open doc if its stored body changed elsewhere; otherwise refreshes title, properties and editability.
     */
    fun reloadIfRemotelyChanged() {
        // Note page only and after ready; the work runs on the bridge thread, in order with other
        // page messages.
        if (page != EditorPage.Note || !ready) return
        bridgeThread.execute {
            val id = docId ?: return@execute
            val loaded = runCatching { app.loadDocumentForEdit(id) }.getOrNull() ?: return@execute
            val sidecarTitle = runCatching { app.documentMeta(id)?.title }.getOrNull()
            // With a recorded base the stored token decides, for example a recorded "t1" against
            // loaded "t2" reloads the doc. Without one the stored body is compared as JSON with
            // `lastContent`.
            val bodyRemotelyChanged = bases.get(id)?.let { it.token != loaded.base.token } ?: bodyDiffers(loaded.contentJson)
            if (bodyRemotelyChanged) {
                // A changed body is shown again unstamped, which starts a new revision and resets
                // per-doc state.
                runCatching { showDoc(id, false) }
                return@execute
            }
            // Body unchanged: the loaded base is recorded and only title, properties and
            // editability are refreshed.
            bases.insert(id, loaded.base)
            if (sidecarTitle != null) {
                docTitle = sidecarTitle
                _title.value = sidecarTitle
            }
            val beforeProps = lastProps
            // Properties are re-posted only when the rebuilt message differs from the last one.
            docPropertiesMessage()?.let { if (it.toString() != beforeProps) post(it) }
            val editable = !_readingMode.value && runCatching { app.docAccess(id).canEdit }.getOrDefault(true)
            // Editability is re-sent only when it changed.
            if (editable != sentEditable) {
                sentEditable = editable
                post(msg("setEditable", "editable" to editable))
            }
        }
    }

    /** True when [disk] differs from the body last shown; errors count as different. */
    private fun bodyDiffers(disk: String): Boolean { val out = lastContent ?: return true; return runCatching { !jsonEquals(JSONObject(out), JSONObject(disk)) }.getOrDefault(true) }

    /** Records the access time, and the creation time if missing, in the doc's properties. */
    private fun stampAccessed(id: String) {
        runCatching {
            // Unreadable properties start from an empty object.
            val props = runCatching { JSONObject(app.getDocProperties(id)) }.getOrNull() ?: JSONObject()
            // The current instant as an ISO string with the fractional seconds cut off.
            val now = Instant.now().toString().substringBefore('.').let {
                if (it.endsWith("")) it else it + ""
            }
            props.put("accessed", now)
            // `created` is set only when it is missing or empty.
            if (props.optString("created", "").isEmpty()) props.put("created", now)
            // Any failure in the block is ignored; opening continues without the stamp.
            app.setDocProperties(id, props.toString())
        }
    }

    /** Tracks whether the screen hosting this editor is visible. */
    fun setOnScreen(visible: Boolean) {
        // Repeated calls with the same value do nothing.
        if (onScreen == visible) return
        onScreen = visible
        announce(if (visible) docId else null)
    }

    /** Tells the core which doc is being edited while on screen. */
    private fun announce(id: String?) {
        // Note page only; announcing the doc already announced does nothing.
        if (page != EditorPage.Note || announced == id) return
        val old = announced
        announced = null // claim the transition synchronously; the detached calls below are best effort
        // The old doc is released and the new one claimed on the detached pool; failures are
        // ignored.
        if (old != null) detached.execute { runCatching { app.setEditingDoc(old, false) } }
        if (id != null && onScreen) {
            announced = id
            detached.execute { runCatching { app.setEditingDoc(id, true) } }
        }
    }

    /** Sends the names of the other editors of the open doc. */
    fun presenceChanged() {
        // Needs a ready note page with an open doc.
        if (!ready || page != EditorPage.Note) return
        val id = docId ?: return
        detached.execute {
            val editors =
                runCatching { app.docEditors(id) }.getOrDefault(emptyList())
            // The doc may have changed while the editors were read on the pool; such a stale
            // result is dropped.
            if (id != docId) return@execute // switched away from id while reading peers
            // Each editor is shown as "device(user)" when both names are set, else the device
            // name, else the user name.
            val names = editors.map { e ->
                when {
                    e.deviceName.isNotEmpty() && e.userName.isNotEmpty() ->
                        "${e.deviceName}(${e.userName})"
                    e.deviceName.isNotEmpty() -> e.deviceName
                    else -> e.userName
                }
            }
            if (names == sentPresence) return@execute // unchanged
            sentPresence = names
            post(
                JSONObject().put("type", "setPresence").put("docId", id).put(
                    "editors",
                    JSONArray(names.map { JSONObject().put("name", it) }),
                ),
            )
        }
    }

    fun setReadingMode(on: Boolean) {
        // Setting the current mode again does nothing.
        if (_readingMode.value == on) return
        _readingMode.value = on
        // Entering reading mode reloads the zoom from settings, clamped to 0.5..3.0.
        if (on) readingZoom = vault.settings.readingZoom.coerceIn(0.5, 3.0)
        bridgeThread.execute {
            // With no open doc, or when the access lookup fails, the doc counts as editable once
            // reading mode is off.
            val canEdit = docId?.let { runCatching { app.docAccess(it).canEdit }.getOrDefault(true) } ?: true
            val editable = !on && canEdit
            sentEditable = editable
            post(msg("setEditable", "editable" to editable))
            applyReadingZoomPage()
        }
    }

    /** [persist] also stores the zoom in the settings. */
    fun setReadingZoom(z: Double, persist: Boolean) {
        // Out-of-range values are clamped: 4.0 becomes 3.0 and 0.2 becomes 0.5.
        val clamped = z.coerceIn(0.5, 3.0)
        readingZoom = clamped
        // Outside reading mode this clears the CSS variable; the new zoom is still kept for later.
        applyReadingZoomPage()
        if (persist) vault.settings.set("reading_zoom", clamped)
    }

    /**
     * Returns the zoom kept here, which may differ from the stored setting when it was not
     * persisted.
     */
    fun currentReadingZoom(): Double = readingZoom

    /** Reading zoom as a page magnification: the scale is a CSS var the styles read (clearing it resets to identity). */
    private fun applyReadingZoomPage() {
        val wv = webView ?: return
        // With reading mode on and zoom 1.5 this sets `--reading-zoom` to "1.5"; with it off the
        // property is removed.
        val value = if (_readingMode.value) readingZoom.toString() else null
        val js = when (value) {
            null -> "document.documentElement.style.removeProperty('--reading-zoom')"
            else -> "document.documentElement.style.setProperty('--reading-zoom','$value')"
        }
        // Runs on the view's thread like `post`, but as a direct style change, not a bridge
        // message.
        wv.post { wv.evaluateJavascript(js, null) }
    }

    fun focus() {
        // Posted directly from the caller, not through the bridge thread.
        post(msg("focus"))
    }

    fun findInNote() {
        post(msg("findInNote"))
    }

    /** Imports a picked file as an attachment and inserts it into the note. */
    fun insertPickedFile(uri: Uri) {
        // File reading and import run on the detached pool; if either fails nothing is inserted.
        detached.execute {
            val picked = readPickedFile(ctx, uri) ?: return@execute
            val id = runCatching { app.importAttachment(picked.first, picked.second) }.getOrNull()
                ?: return@execute
            post(
                msg(
                    "insertAttachment", "assetUrl" to "$ASSET_PREFIX$id",
                    "kind" to attachmentKind(picked.first), "name" to picked.first,
                ),
            )
        }
    }

    /**
     * Makes the open doc the daily note for [day].
     */
    fun assignDailyDate(day: LocalDate) {
        val id = docId ?: return
        // Pending edits are saved before the doc becomes a daily note.
        pipe.flush() // save pending edits first
        vault.assignDailyNote(id, day)
        // The title shown follows the vault's daily title for that day.
        docTitle = vault.dailyNoteTitle(day)
        _title.value = docTitle
        bridgeThread.execute { docPropertiesMessage()?.let(::post) }
    }

    /**
     * Failing saves raise the vault's autosave flag and a success lowers it; a merged save checks
     * whether the shown body must be reloaded.
     */
    private fun onSaveState(state: SaveState) {
        when (state) {
            is SaveState.Ok -> vault.autosaveFailed.value = false
            is SaveState.Failing -> vault.autosaveFailed.value = true
            is SaveState.Merged -> reloadIfRemotelyChanged()
        }
    }

    /** True when this view shows [id] and can take transcript messages. */
    private fun showsForTranscript(id: String): Boolean =
        page == EditorPage.Note && ready && webView != null &&
            docId == id && wantDocId == id

    /**
     * Transcript messages go through the bridge thread, in order with other page traffic.
     */
    private fun postTranscript(m: JSONObject) {
        bridgeThread.execute { post(m) }
    }

    /**
     * Returns false when this view is not the ready note page both wanting and showing the doc, so
     * the caller knows the message was not delivered.
     */
    override fun transcriptBegin(docId: String, session: String, file: Map<String, String>): Boolean {
        if (!showsForTranscript(docId)) return false
        postTranscript(TranscriptMessages.begin(docId, session, file))
        return true
    }

    override fun transcriptSentence(
        docId: String, session: String,
        text: String, attachmentId: String,
        startMs: ULong, endMs: ULong,
        speaker: Pair<UInt, String>?,
    ): Boolean {
        if (!showsForTranscript(docId)) return false
        postTranscript(
            TranscriptMessages.sentence(
                docId, session, text, attachmentId, startMs, endMs, speaker,
            ),
        )
        return true
    }

    @Throws(JSONException::class)
    override fun transcriptSpeakers(
        docId: String, session: String,
        attachmentId: String, changes: JSONArray,
    ): Boolean {
        if (!showsForTranscript(docId)) return false
        postTranscript(TranscriptMessages.speakers(docId, session, attachmentId, changes))
        return true
    }

    /**
     * No result here; messages for a doc this view does not show are dropped.
     */
    override fun transcriptEnd(docId: String, session: String) {
        if (!showsForTranscript(docId)) return
        postTranscript(TranscriptMessages.end(docId, session))
    }

    /** Handles one message from the page. */
    private fun handle(m: JSONObject, type: String) {
        when (type) {
            "ready" -> {
                // Ready comes first, so `bootstrap` and `showWanted` can post; a doc asked for
                // earlier is shown stamped.
                ready = true
                bootstrap()
                if (page == EditorPage.Note && wantDocId != null) showWanted(true)
            }
            "titleChanged" -> titleChanged(m)
            "docChanged" -> docChanged(m)
            "openNoteLink" -> {
                val target = m.optString("docId")
                // A link with no target is ignored.
                if (target.isEmpty()) return
                // A body still syncing shows a placeholder.
                if (runCatching { app.docBodyPending(target) }.getOrDefault(false)) {
                    post(msg("notePending", "docId" to target))
                    return
                }
                ui { delegate?.openNote(target) }
            }
            "pickDailyDate" -> {
                // The open doc's daily date, if it has one, preselects the picker.
                val current = docId?.let { id ->
                    vault.fetchDocMeta(id)?.let { vault.dailyAssignedDate(it) }
                }
                ui { delegate?.pickDailyDate(current) }
            }
            "openExternalLink" -> openExternal(m.optString("url"))
            "openGlobalSearch" -> ui { delegate?.openGlobalSearch() }
            "requestAttachmentPick" -> {
                // Attachments need an open doc to go into.
                if (docId != null) ui { delegate?.pickAttachment() }
            }
            "importDroppedFiles" -> {
                reply(m, "importDroppedFilesResult", "items" to null)
            }
            "wordTagsChanged" -> {
                val listed = m.optJSONArray("tags")
                // Stored under the `word_tags` property only when the message carries a tags
                // array.
                if (listed != null) mergeProps(m, "word_tags", listed)
            }
            "coverHeightChanged" -> if (m.has("height")) mergeProps(m, "cover_height", Math.round(m.optDouble("height")))
            "heightChanged" -> Unit // not used
            "bodyFocus" -> _bodyFocused.value = m.optBoolean("focused", false)
            "findBarOpen" -> {
                val open = m.optBoolean("open", false)
                ui { delegate?.findBarOpen(open) }
            }
            "transcriptRejected" -> {
                val id = m.optString("docId")
                if (id.isEmpty()) return
                val sessionId = m.optString("session")
                if (sessionId.isEmpty()) return
                // The refusal is sent to the speech recorder on the main thread.
                Handler(Looper.getMainLooper()).post {
                    vault.model.speechRecorder.transcriptRefused(this, id, sessionId)
                }
            }
            "editsFlushed" -> { // reply to flushEditorDebounce; the waiter may already have timed out
                // A request id of 0 is used when `requestId` is missing, which matches no waiter
                // because ids start at 1.
                flushWaiters.remove(m.optInt("requestId"))?.complete(Unit)
            }
            else -> if (m.has("requestId")) request(m, type)
        }
    }

    /** Runs [f] on the WebView's thread. */
    private fun ui(f: () -> Unit) {
        // Without a view the call is dropped.
        webView?.post { f() }
    }

    /** Saves a body edit from the page. */
    private fun docChanged(m: JSONObject) {
        // Only the note page saves bodies.
        if (page != EditorPage.Note) return
        val id = m.optString("docId").ifEmpty { return }
        val content = m.optJSONObject("content") ?: return
        val json = content.toString()
        // revision the page was editing, if sent
        val base = if (m.has("")) m.optLong("") else null
        if (id == docId) {
            // `lastContent` follows the edit only when its base matches the current showing or is
            // absent. Example: base 3 while `openRev` is 4 after a reload still submits the job
            // but leaves `lastContent` as loaded.
            if (base != null) { if (base == openRev) lastContent = json } else lastContent = json
            pipe.submit(SaveJob(id, docFolderId, docTitle, json, base))
            return
        }
        // Edits for a doc switched away from keep its stored folder, title and revision.
        val d = left[id]
        if (d != null) {
            if (base != null) { if (base == d.rev) d.content = json } else d.content = json
            pipe.submit(SaveJob(id, d.folderId, d.title, json, base))
            return
        }
        // Other docs use their current metadata; unknown ids are dropped.
        val meta = vault.fetchDocMeta(id) ?: return
        pipe.submit(SaveJob(id, meta.folderId, meta.title, json, base))
    }

    /** Saves a title edit from the page. */
    private fun titleChanged(m: JSONObject) {
        val id = m.optString("docId").ifEmpty { return }
        val title = m.optString("title", "")
        // The vault gets the new title first, whichever doc it belongs to.
        vault.patchTitle(id, title)
        if (id == docId) {
            docTitle = title
            _title.value = title
            // A title change saves the body with it; `lastContent` is used, else the stored body,
            // else nothing is saved.
            val content = lastContent ?: runCatching { app.loadDocument(id) }.getOrNull() ?: return
            // The job for the open doc is based on the current showing's revision.
            if (page == EditorPage.Note) pipe.submit(SaveJob(id, docFolderId, title, content, openRev))
            return
        }
        if (page != EditorPage.Note) return
        val d = left[id]
        if (d != null) {
            d.title = title
            val content = d.content ?: runCatching { app.loadDocument(id) }.getOrNull() ?: return
            // A doc switched away from saves with its remembered body and revision.
            pipe.submit(SaveJob(id, d.folderId, title, content, d.rev))
            return
        }
        // neither open nor left: load the body from disk
        val meta = vault.fetchDocMeta(id) ?: return
        val content = runCatching { app.loadDocument(id) }.getOrNull() ?: return
        // Docs neither open nor remembered save with no base revision.
        pipe.submit(SaveJob(id, meta.folderId, title, content, null))
    }

    // ── custom property upserts ───────────────────────

    /** Sets one property of a doc and repaints the editor if that doc is open. */
    private fun mergeProps(m: JSONObject, key: String, value: Any?) {
        // A message without a doc id is ignored.
        val id = m.optString("docId").ifEmpty { return }
        val saved = runCatching {
            // Unreadable properties start from an empty object, and the key is set on top.
            val props = runCatching { JSONObject(app.getDocProperties(id)) }.getOrNull() ?: JSONObject()
            props.put(key, value)
            app.setDocProperties(id, props.toString())
        }
        // On success the page is repainted only for the open doc, and the vault refreshes.
        if (saved.isSuccess) {
            if (id == docId) docPropertiesMessage()?.let(::post)
            vault.refreshInBackground()
        }
    }

    // ── bridge request dispatch ───────────────────────────────────────

    /** Reply with `requestId`. */
    private fun reply(m: JSONObject, type: String, vararg kv: Pair<String, Any?>) {
        // `opt` copies the id back as it came, number or string.
        post(msg(type, *kv).put("requestId", m.opt("requestId")))
    }

    /** Acknowledge a mutation. */
    private fun ack(m: JSONObject, ok: Boolean, docId: String? = null) {
        if (docId != null) {
            reply(m, "databaseAck", "" to ok, "docId" to docId)
        } else {
            reply(m, "databaseAck", "" to ok)
        }
    }

    /** JSON shape of a document for the page. */
    private fun docJson(d: DocMeta): JSONObject =
        JSONObject()
            .put("", d.id).put("folder_id", d.folderId ?: JSONObject.NULL)
            .put("title", d.title).put("icon", d.icon)
            .put("created_at", d.createdAt).put("updated_at", d.updatedAt)

    /** Optional string field; null when missing or JSON null. */
    private fun stringOrNull(m: JSONObject, key: String): String? =
        if (m.has(key) && !m.isNull(key)) m.optString(key) else null

    /** The `ids` array of [m], skipping non-string entries. */
    private fun ids(m: JSONObject): List<String> {
        // No `ids` array gives an empty list.
        val arr = m.optJSONArray("ids") ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i -> arr.optString(i, null) }
    }

    /** Dispatch one correlated bridge request. */
    private fun request(m: JSONObject, type: String) {
        // Each branch replies with a result or acknowledgement for the request's id; failures
        // become empty or null payloads.
        val a = app
        when (type) {
            "searchDocuments", "listDocuments" -> {
                val docs = runCatching {
                    // A missing query searches with an empty string; a missing folder id lists
                    // with null.
                    if (type == "searchDocuments") a.search(stringOrNull(m, "query").orEmpty())
                    else a.listDocuments(stringOrNull(m, "folderId"))
                }.getOrDefault(emptyList<DocMeta>())
                reply(m, "documentsResult", "docs" to JSONArray(docs.map(::docJson)))
            }

            "getBacklinks" -> {
                val links = stringOrNull(m, "docId")?.let {
                    // A missing doc id or a failing lookup gives an empty list.
                    runCatching { a.getBacklinks(it) }.getOrNull() ?: emptyList()
                } ?: emptyList()
                reply(
                    m, "backlinksResult",
                    "links" to JSONArray(
                        links.map {
                            JSONObject().put("src_id", it.srcId).put("title", it.title)
                                .put("link_kind", it.linkKind).put("created_at", it.createdAt)
                                .put("created_by", it.createdBy)
                        },
                    ),
                )
            }

            "getNoteCards" -> {
                val ids = m.optJSONArray("docIds")?.let {
                    (0 until it.length()).map { i -> it.optString(i) }
                } ?: emptyList()
                // The core returns cards as a JSON array string; failure sends JSON null.
                val cards = runCatching { JSONArray(a.noteCards(ids)) }.getOrNull()
                    ?: JSONObject.NULL
                reply(m, "noteCardsResult", "cards" to cards)
            }

            "getGraph" -> {
                // A failed graph read replies with empty node and edge arrays.
                val g = runCatching { a.getGraph() }.getOrNull()
                reply(
                    m, "graphResult",
                    "nodes" to JSONArray(
                        (g?.nodes ?: emptyList()).map {
                            JSONObject().put("", it.id).put("kind", it.kind).put("title", it.title)
                        },
                    ),
                    "edges" to JSONArray(
                        (g?.edges ?: emptyList()).map {
                            JSONObject().put("src_id", it.srcId).put("dst_id", it.dstId)
                                .put("link_kind", it.linkKind)
                        },
                    ),
                )
            }

            "listDatabases" -> {
                // Databases appear in `listDatabaseIds` order and only when `listDocuments(null)`
                // also returns them, for their title.
                val byId = (runCatching { a.listDocuments(null) }.getOrDefault(emptyList())).associateBy { it.id }
                val ids = runCatching { a.listDatabaseIds() }.getOrDefault(emptyList())
                reply(
                    m, "databasesResult",
                    "databases" to JSONArray(
                        ids.mapNotNull { id ->
                            byId[id]?.let { JSONObject().put("", it.id).put("title", it.title) }
                        },
                    ),
                )
            }

            "replaceAttachment" -> {
                // A failed decode or a missing id replies not ok without calling the core.
                val bytes = runCatching { Base64.decode(m.optString("base64"), Base64.DEFAULT) }.getOrNull()
                val id = stringOrNull(m, "")
                val ok = id != null && bytes != null &&
                    runCatching { a.replaceAttachment(id, bytes) }.isSuccess
                reply(m, "replaceAttachmentResult", "" to ok)
            }

            "createDatabase" -> {
                var title = vault.model.tr("database.default_title")
                // When the translation lookup returns its key unchanged, an English default title
                // is used.
                if (title == "database.default_title") title = "New Database"
                val parent = docId
                val created = runCatching {
                    // With a doc open the database is created inline under it; otherwise
                    // `createDatabase` gets a null first argument.
                    if (parent != null) a.createInlineDatabase(parent, title) else a.createDatabase(null, title)
                }.getOrNull()
                reply(m, "createDatabaseResult", "" to created?.id)
                if (created != null) vault.noteDatabaseCreated(created.id)
            }

            "importAttachment" -> {
                val name = stringOrNull(m, "name") ?: "attachment"
                // Bytes come from base64, else from a number array, each value cut to a byte: 255
                // becomes -1 with the same bits.
                val bytes = if (m.has("base64")) {
                    runCatching { Base64.decode(m.optString("base64"), Base64.DEFAULT) }.getOrNull()
                } else {
                    m.optJSONArray("bytes")?.let { arr -> ByteArray(arr.length()) { i -> arr.optInt(i).toByte() } }
                }
                // Without bytes no import is tried and the reply carries null.
                val id = bytes?.let { runCatching { a.importAttachment(name, it) }.getOrNull() }
                reply(m, "importAttachmentResult", "" to id)
            }

            "fetchImage" -> {
                // Both image requests answer with the same bookmarkImageResult type.
                val id = stringOrNull(m, "url")?.let { runCatching { a.fetchImage(it) }.getOrNull() }
                reply(m, "bookmarkImageResult", "attachmentId" to id)
            }

            "fetchBookmarkImage" -> {
                val id = stringOrNull(m, "url")?.let { runCatching { a.fetchBookmarkImage(it) }.getOrNull() }
                reply(m, "bookmarkImageResult", "attachmentId" to id)
            }

            "fetchUrlText" -> {
                // A failed fetch replies with an empty html string.
                val html = stringOrNull(m, "url")?.let { runCatching { a.fetchUrlText(it) }.getOrNull() } ?: ""
                reply(m, "urlTextResult", "html" to html)
            }

            "createSubnote" -> {
                // subnotes only under a note
                val src = docId?.takeIf { page == EditorPage.Note }
                val created = src?.let { runCatching { a.createSubnote(it, "") }.getOrNull() }
                if (created != null && src != null) vault.noteSubnoteCreated(created, src)
                reply(m, "createSubnoteResult", "" to created?.id, "title" to created?.title.orEmpty())
            }

            "renameDocument" -> {
                val id = stringOrNull(m, "docId")
                val title = stringOrNull(m, "title")
                if (id != null && title != null &&
                    runCatching { a.renameDocument(id, title) }.isSuccess
                ) {
                    // A rename of the open doc also updates the title shown here.
                    if (id == docId) { docTitle = title; _title.value = title }
                    vault.patchTitle(id, title)
                    ack(m, true)
                    vault.refreshInBackground()
                } else {
                    ack(m, false)
                }
            }

            "databaseGet" -> databaseGet(m, 0)

            "databaseCreateTemplate" -> {
                val databaseId = stringOrNull(m, "databaseId")
                // On success the vault is told about the new row and the ack carries its doc id.
                val created = databaseId?.let { runCatching { a.databaseCreateTemplate(it) }.getOrNull() }
                if (created != null && databaseId != null) {
                    vault.noteNewRow(created.id, databaseId)
                    ack(m, true, created.id)
                    vault.refreshInBackground()
                } else {
                    ack(m, false)
                }
            }

            "dashboardQuery", "dashboardBucket" ->
                if (page == EditorPage.Dashboard) {
                    val spec = stringOrNull(m, "spec").orEmpty()
                    val edges = m.optJSONArray("edges")
                        ?.let { (0 until it.length()).map { i -> it.optLong(i) } } ?: emptyList()
                    val days = m.optJSONArray("days")
                        ?.let { (0 until it.length()).map { i -> it.optString(i) } } ?: emptyList()
                    // A failed query replies with an unavailable payload rather than null.
                    val json = runCatching {
                        if (type == "dashboardQuery") a.dashboardQuery(spec, edges, days)
                        else a.dashboardQueryBucket(spec, edges, days)
                    }.getOrNull() ?: """{"kind":"unavailable"}"""
                    reply(m, if (type == "dashboardQuery") "dashboardData" else "dashboardItems", "payload" to json)
                }

            "dashboardGet" ->
                if (page == EditorPage.Dashboard) {
                    val json = runCatching { a.dashboardGet() }.getOrNull()
                    // A failed read replies with JSON null.
                    reply(m, "dashboardResult", "payload" to (json ?: JSONObject.NULL))
                }

            else -> {
                if (type == "databaseCreateRow" || type == "databaseDuplicateRow") {
                    // atTop puts the new row first
                    val atTop = m.optBoolean("atTop", false)
                    val created = if (type == "databaseCreateRow")
                        // `atTop` chooses the top-insert call, passing null for both other
                        // arguments.
                        stringOrNull(m, "databaseId")?.let { runCatching { if (atTop) a.databaseCreateRowAtTop(it, null, null) else a.databaseCreateRow(it) }.getOrNull() }
                    else
                        stringOrNull(m, "docId")?.let { runCatching { a.databaseDuplicateRow(it) }.getOrNull() }
                    if (created != null) {
                        ack(m, true, created.id)
                        vault.refreshInBackground()
                    } else {
                        ack(m, false)
                    }
                } else {
                    // Other database mutations reply a bare databaseAck; unknown types get no reply.
                    val ok = databaseMutation(m, type) ?: return
                    ack(m, ok)
                    if (ok) vault.refreshInBackground()
                }
            }
        }
    }

    /** Replies with a database's contents, retrying failures other than a missing database. */
    private fun databaseGet(m: JSONObject, attempt: Int) {
        val id = stringOrNull(m, "databaseId")
        // A missing database id replies null at once.
        if (id == null) {
            reply(m, "databaseResult", "payload" to null)
            return
        }
        // A limit is used only when positive; 0 or a negative value means no limit.
        val limit = if (m.has("limit")) m.optLong("limit").takeIf { it > 0 }?.toUInt() else null
        val r = runCatching { app.databaseGetLimited(id, stringOrNull(m, "viewId"), limit) }
        r.onSuccess { json ->
            reply(m, "databaseResult", "payload" to (runCatching { JSONObject(json) }.getOrNull() ?: JSONObject.NULL))
        }
        // After a success the reply is sent and the method ends here.
        val error = r.exceptionOrNull() ?: return
        val missing = error is MemostException.NotFound
        // A database whose body is still syncing gets a pending placeholder.
        if (missing && runCatching { app.docBodyPending(id) }.getOrDefault(false)) {
            reply(m, "databaseResult", "payload" to JSONObject().put("pending", true))
            return
        }
        // Other errors are retried: the delay is posted on the view, then the retry runs on the
        // bridge thread with the next attempt number. Without a view, or once attempts reach the
        // delay count, it replies null.
        if (!missing && attempt < retryDelays.size) {
            webView?.postDelayed(
                { bridgeThread.execute { databaseGet(m, attempt + 1) } }, retryDelays[attempt],
            ) ?: reply(m, "databaseResult", "payload" to null)
        } else {
            reply(m, "databaseResult", "payload" to null)
        }
    }

    /** Runs one database mutation; null when [type] is not one. */
    private fun databaseMutation(m: JSONObject, type: String): Boolean? {
        val a = app
        val id = stringOrNull(m, "databaseId").orEmpty()
        // A missing required field throws inside `runCatching`, so the mutation reports false.
        fun need(key: String): String = stringOrNull(m, key) ?: throw MemostException.NotFound()
        val r = runCatching {
            when (type) {
                "databaseSaveView" -> a.databaseSaveView(id, need("viewJson"))
                "databaseDeleteView" -> a.databaseDeleteView(id, need("viewId"))
                "databaseReorderViews" -> a.databaseReorderViews(id, ids(m))
                "databaseDeleteRow" -> a.deleteDocument(need("docId"))
                "databaseReorderRows" -> a.databaseReorderRows(id, ids(m))
                "databaseSetSchema" -> a.databaseSetSchema(id, need("schemaJson"))
                "databaseDeleteColumn" -> a.databaseDeleteColumn(id, need("colId"))
                "databaseDeleteOption" -> a.databaseDeleteOption(id, need("colId"), need("optionId"))
                "databaseSetRowValue" -> {
                    // The value is serialized by wrapping it in a JSON array and stripping the
                    // brackets, giving one JSON literal: the text abc becomes "abc" with quotes, 5
                    // stays 5, and a missing or null value becomes null.
                    val v = if (m.has("value") && !m.isNull("value")) JSONArray().put(m.get("value")).toString().removePrefix("[").removeSuffix("]") else "null"
                    a.databaseSetRowValue(need("rowId"), need("colId"), v)
                }
                else -> return null
            }
        }
        return r.isSuccess
    }

    // ── outbound → external ───────────

    private fun openExternal(url: String) {
        if (url.isEmpty()) return
        // Audio links are never opened externally.
        if (url.startsWith("memost-audio:", ignoreCase = true)) return

        // Attachment links open in the system viewer, not the browser.
        if (url.startsWith(ASSET_PREFIX)) {
            val id = Uri.decode(
                url.removePrefix(ASSET_PREFIX).split(*charArrayOf()).first(),
            )
            if (id.isEmpty()) return
            // An attachment the core cannot locate is not opened.
            val path = runCatching { app.attachmentPath(id) }.getOrNull() ?: return
            ui { openWithDefaultApp(ctx, path) }
            return
        }

        val target = if (Regex("").containsMatchIn(url) && !url.substringBefore(':').contains('.')) url else "https://$url"
        openUrl(target)
    }

    private fun openUrl(url: String) {
        webView?.post {
            runCatching {
                // An activity base is a `ContextWrapper` and is used to start the viewer;
                // otherwise the app context is used.
                val activity = (contextWrapper.baseContext as? ContextWrapper) ?: ctx
                // `FLAG_ACTIVITY_NEW_TASK` is needed when the context is not an activity; a failed
                // start, such as no app for the URL, is swallowed.
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }
    }

    /**
     * Empty plain-text body with the given status, used to refuse requests without loading
     * anything.
     */
    private fun blockedResponse(status: Int, reason: String): WebResourceResponse =
        WebResourceResponse("text/plain", "utf-8", status, reason, emptyMap(), ByteArrayInputStream(ByteArray(0)))

    /** Serves a `memost-asset://` attachment, honouring a Range header; null when it is not available yet. */
    private fun serveAttachment(request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        val id = Uri.decode(url.removePrefix(ASSET_PREFIX).split(*charArrayOf()).first())
        return try {
            val a = app
            val path = runCatching { a.attachmentPath(id) }.getOrNull()
            val file = path?.let { File(it) }
            // Bytes are read from the core only when a path exists but is not a regular file.
            val bytes = if (file != null && !file.isFile) runCatching { a.readAttachment(id) }.getOrNull() else null
            // With neither a file nor bytes the core is asked to fetch the attachment and null
            // lets the WebView handle the request.
            if (file == null || (!file.isFile && bytes == null)) {
                // Not local yet: ask the core to fetch it.
                detached.execute { runCatching { a.attachmentPending(id) } }
                return null
            }
            val mime = mimeFor(file.name)
            // Size comes from the in-memory bytes when present, else from the file.
            val total = bytes?.size?.toLong() ?: file.length()
            val headers = mutableMapOf(
                "Access-Control-Allow-Origin" to "*",
                "Accept-Ranges" to "bytes",
            )
            // The Range header is looked up without regard to case.
            val rangeHeader = request.requestHeaders.entries
                .firstOrNull { it.key.equals("Range", true) }?.value
            // Without a usable range the whole attachment is sent with status 200.
            val range = parseRange(rangeHeader, total)
            if (range == null) {
                headers["Content-Length"] = total.toString()
                val stream: InputStream = if (bytes != null) ByteArrayInputStream(bytes) else FileInputStream(file)
                return WebResourceResponse(mime, null, 200, "", headers, stream)
            }
            val (start, end) = range
            // Inclusive range, so bytes=100-199 gives a length of 100.
            val length = (end - start + 1).toInt()
            val slice = if (bytes != null) {
                // `copyOfRange` excludes its end, hence `end + 1`.
                bytes.copyOfRange(start.toInt(), end.toInt() + 1)
            } else {
                RandomAccessFile(file, "").use { raf ->
                    raf.seek(start)
                    ByteArray(length).also { raf.readFully(it) }
                }
            }
            // Example: total 1000 and bytes=100-199 give "bytes 100-199/1000" with Content-Length
            // 100.
            headers["Content-Range"] = "bytes $start-$end/$total"
            headers["Content-Length"] = length.toString()
            WebResourceResponse(mime, null, 206, "Partial Content", headers, ByteArrayInputStream(slice))
        } catch (e: Exception) {
            null
        }
    }

    /** The note page's delegate: forwards to the hooks the note screen sets. */
    private inner class NoteDelegate : EditorHostDelegate {
        /**
         * Note links route the screen to the target doc.
         */
        override fun openNote(docId: String) { onRouteAway?.invoke(Route.Doc(docId)) }
        override fun openGlobalSearch() { vault.searchPresented.value = true }
        override fun pickAttachment() { onPickFile?.invoke() }
        override fun pickDailyDate(current: LocalDate?) { onPickDate?.invoke(current) }
        override fun showFileChooser(params: WebChromeClient.FileChooserParams, callback: ValueCallback<Array<Uri>>): Boolean {
            val pick = onPickFileFromWebView ?: return false
            // A chosen list goes to the WebView callback as is; cancel sends null, which ends the
            // page's pending chooser.
            pick(params, { callback.onReceiveValue(it) }, { callback.onReceiveValue(null) })
            return true
        }
    }

    /** Kind of an inserted attachment, from its name: image, video, audio, pdf or file. */
    private fun attachmentKind(name: String): String {
        // Kind follows the MIME type guessed from the name; unknown types count as "file".
        val mime = mimeFor(name)
        return when {
            mime.startsWith("image/") -> "image"
            mime.startsWith("video/") -> "video"
            mime.startsWith("audio/") -> "audio"
            mime == "application/pdf" -> "pdf"
            else -> "file"
        }
    }

    /** The inclusive byte range of a `bytes=` Range header within [total]; null for none or an unusable one. */
    private fun parseRange(header: String?, total: Long): Pair<Long, Long>? {
        // Null unless the header starts with "bytes=" (removing the prefix must change it) and the
        // size is positive.
        val spec = header?.trim()?.removePrefix("bytes=")?.takeIf { it != header.trim() && total > 0 } ?: return null
        // Only the first range of a list is used.
        val (a, b) = spec.substringBefore(',').split('-', limit = 2).map { it.trim() }.takeIf { it.size == 2 } ?: return null
        // Examples for total 1000: "0-499" gives 0..499, "500-" gives 500..999, "-200" gives the
        // last 200 bytes, 800..999.
        val start = if (a.isEmpty()) total - (b.toLongOrNull() ?: return null) else a.toLongOrNull() ?: return null
        // An end past the file is clamped: "900-5000" gives 900..999.
        val end = if (a.isEmpty() || b.isEmpty()) total - 1 else minOf(b.toLongOrNull() ?: return null, total - 1)
        // Ranges that start past the end or before zero give null: "1200-" or "-2000" on 1000
        // bytes.
        return if (start < 0 || start > end) null else start to end
    }

    /** JSON values equal in content, whatever their key order. */
    private fun jsonEquals(a: Any?, b: Any?): Boolean = when {
        a is JSONObject && b is JSONObject ->
            a.length() == b.length() && a.keys().asSequence().all { b.has(it) && jsonEquals(a.opt(it), b.opt(it)) }
        a is JSONArray && b is JSONArray ->
            a.length() == b.length() && (0 until a.length()).all { jsonEquals(a.opt(it), b.opt(it)) }
        // Numbers compare as doubles, so 1 and 1.0 are equal.
        a is Number && b is Number -> a.toDouble() == b.toDouble()
        else -> a == b
    }

    private inner class Js {
        /** Entry point for messages from the page; handling moves to the bridge executors. */
        @JavascriptInterface
        fun postMessage(raw: String) {
            // Text that is not a JSON object is ignored.
            val m = runCatching { JSONObject(raw) }.getOrNull() ?: return
            val t = m.optString("type")
            // Only listed types carrying a requestId use the two-thread pool; everything else runs
            // one at a time on the bridge thread, in arrival order.
            if (t in DETACHED && m.has("requestId")) detached.execute { handle(m, t) }
            else bridgeThread.execute { handle(m, t) }
        }
    }

    private companion object {
        /**
         * Prefix of attachment URLs; the part after it is the URL-encoded attachment id.
         */
        const val ASSET_PREFIX = "memost-asset://"
        /**
         * Default host of `WebViewAssetLoader`; navigations to it stay in the WebView and unknown
         * paths on it get 404.
         */
        const val HOST = "appassets.androidplatform.net"
        const val ORIGIN = "https://$HOST"

        /**
         * Longest wait in `flushEditorDebounce` for the page's editsFlushed reply.
         */
        const val FLUSH_REPLY_TIMEOUT_MS = 1_000L

        /** How many left docs are kept. */
        const val LEFT_KEPT = 8

        /** Requests handled on the detached pool. */
        val DETACHED = setOf(
            "fetchBookmarkImage", "fetchImage", "importAttachment", "fetchUrlText", "searchDocuments",
        )
    }
}
