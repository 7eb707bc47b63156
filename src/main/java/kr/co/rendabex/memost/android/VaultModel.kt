/*
 * Keeps one vault's folders, sections, documents, favorites and sidebar data as an immutable
 * VaultSnapshot in a StateFlow, and sends every core write through CoreQueue.writes. Most write
 * methods first patch the snapshot so the UI updates at once, then perform the core call, show a
 * toast if it fails, and re-read the whole snapshot with refreshInBackground. readSnapshot keeps
 * the previous value of any list whose read fails, and hiddenDocMeta caches metadata for documents
 * the snapshot lists do not hold. Read helpers are plain synchronous lookups on the current
 * snapshot. The class also passes remote, locale and theme changes on to its editor hosts, and
 * only touches the graph and dashboard hosts once they exist.
 */
package kr.co.rendabex.memost.android

import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import uniffi.memost_ffi.DocMeta
import uniffi.memost_ffi.Favorite
import uniffi.memost_ffi.FolderMeta
import uniffi.memost_ffi.MemostApp
import uniffi.memost_ffi.MemostException

/** 데이터 계층 — 볼트 단위. `snap`은 지난 쓰기가 반영된 스냅샷이다. */
class VaultModel(
    val model: AppModel,
    val session: VaultSession,
) {
    val app get() = session.app
    val vaultId get() = session.vaultId
    val settings get() = model.settings

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; close() cancels
     * the whole scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private fun tr(key: String) = model.tr(key)

    /**
     * Starts as an empty snapshot. init replaces it, and readSnapshot uses it as the fallback for
     * every failed read.
     */
    private val _snap = MutableStateFlow(VaultSnapshot())
    val snap: StateFlow<VaultSnapshot> = _snap.asStateFlow()
    val searchPresented = MutableStateFlow(false)
    /** 가장 최근 자동저장이 실패했는지. */
    val autosaveFailed = MutableStateFlow(false)
    /**
     * These flags gate the broadcasts below, so that a broadcast does not create graphHost or
     * dashboardHost just to notify it.
     */
    @Volatile var dashboardHostMade = false
    @Volatile var graphHostMade = false

    /** 스냅샷 목록에 없는 문서의 메타 캐시 — 스냅샷을 다시 읽을 때 함께 갱신한다. */
    private val hiddenDocMeta = ConcurrentHashMap<String, DocMeta>()

    /** 보류 중인 첨부 표시 요청. 여러 스레드에서 읽고 쓴다. */
    @Volatile var pendingAttachmentReveal: Triple<String, String, Long>? = null

    /** 방금 만든 노트 — 그 에디터가 열리며 제목 포커스를 받는다. 여러 스레드에서 읽고 쓴다. */
    @Volatile var pendingTitleFocusDocId: String? = null

    /**
     * The broadcasts and flushes call editorHost without any check, so the first such call creates
     * it.
     */
    val editorHost by lazy { EditorHost(this, EditorPage.Note) }
    val graphHost by lazy { EditorHost(this, EditorPage.Graph) }
    val dashboardHost by lazy { EditorHost(this, EditorPage.Dashboard) }
    /**
     * noteContentSaved raises this by one on each save, so collectors can react to every save.
     */
    val contentRevision = MutableStateFlow(0)

    /**
     * True from the moment a refresh is scheduled until its block starts on the write queue.
     * refreshInBackground uses it to merge repeated requests.
     */
    @Volatile internal var refreshQueued = false

    /**
     * The first read runs on the constructing thread with no healing, so every failed item falls
     * back to empty. A healing refresh is then queued.
     */
    init {
        _snap.value = readSnapshot(heal = false)
        refreshInBackground()
    }

    /**
     * A copy-on-write set lets the broadcasts iterate while hosts are added or removed.
     */
    val pageHosts = CopyOnWriteArraySet<EditorHost>()

    // 개별 getter 대신 스냅샷을 읽는다.
    val defaultSectionId: String? get() = _snap.value.sections.firstOrNull()?.id

    /**
     * The daily folder is found by its kind "daily", not its name, so healDailyFolderName can
     * rename it without losing it.
     */
    val dailyFolderId: String? get() = _snap.value.folders.firstOrNull { it.kind == "daily" }?.id

    /**
     * A null folder id is looked up under the empty key, the same key readSnapshot uses when
     * grouping files that have no folder.
     */
    fun notes(folderId: String?) = _snap.value.notesByFolder[folderId ?: ""].orEmpty()
    fun folder(id: String?) = id?.let { _snap.value.folderById[it] }
    fun childFolders(folderId: String?) = _snap.value.childFoldersByParent[folderId ?: ""].orEmpty()
    fun folderFiles(folderId: String?) = _snap.value.filesByFolder[folderId ?: ""].orEmpty()
    fun doc(id: String) = _snap.value.docById[id]
    fun isDatabase(id: String) = id in _snap.value.databaseIds
    fun rowDatabaseId(id: String) = _snap.value.rowDatabaseIds[id]
    fun inlineDatabaseHost(id: String) = _snap.value.inlineDatabaseHosts[id]

    /**
     * Checks the snapshot lists, then the child documents, then the cache, and only then asks
     * core. Only a core result is cached, and readSnapshot refreshes that cache entry on every
     * read. A failed core call returns null and caches nothing.
     */
    fun fetchDocMeta(id: String): DocMeta? {
        doc(id)?.let { return it }
        _snap.value.childDocById[id]?.let { return it }
        hiddenDocMeta[id]?.let { return it }
        val fetched = runCatching { app.documentMeta(id) }.getOrNull() ?: return null
        hiddenDocMeta[id] = fetched
        return fetched
    }

    /**
     * Only the snapshot is checked here. A document that exists only in hiddenDocMeta counts as
     * not openable.
     */
    fun isOpenable(id: String): Boolean {
        val s = _snap.value
        return id in s.docById || id in s.childDocById || id in s.rowDatabaseIds
    }

    fun noteChildren(id: String): List<DocMeta> = _snap.value.noteChildren[id].orEmpty()

    /** 한 단계 위 라우트 — 부모 노트, 행이면 그 데이터베이스, 아니면 담긴 폴더. */
    fun parentRoute(route: Route): Route? = when (route) {
        is Route.Doc -> {
            // Tries in this order: the subnote parent map, then any noteChildren list that holds
            // the id (this also catches database children, which are left out of subnoteParents),
            // then the row's database, then the containing folder. A null folderId gives
            // Route.Folder(null).
            subnoteParent(route.id)?.let { Route.Doc(it) }
                ?: _snap.value.noteChildren.entries.firstOrNull { entry -> entry.value.any { it.id == route.id } }
                    ?.let { Route.Doc(it.key) }
                ?: rowDatabaseId(route.id)?.let { Route.Doc(it) }
                ?: (_snap.value.docById[route.id] ?: _snap.value.childDocById[route.id])
                    ?.let { Route.Folder(it.folderId) }
        }
        is Route.Folder -> route.id?.let { folder(it)?.parentId }?.let { Route.Folder(it) }
        else -> null
    }

    fun subnoteParent(id: String): String? = _snap.value.subnoteParents[id]

    /** 최상위부터 바로 위까지의 부모 노트 id 목록. 순환이면 거기서 멈춘다. */
    fun parentNoteChain(id: String): List<String> {
        // Walks up through subnoteParent and prepends each parent. For c→b→a it returns [a, b]. If
        // a parent repeats, the loop stops there because seen already holds it.
        val chain = ArrayDeque<String>()
        val seen = mutableSetOf(id)
        var current = id
        while (true) {
            current = subnoteParent(current) ?: return chain.toList()
            if (!seen.add(current)) return chain.toList()
            chain.addFirst(current)
        }
    }

    /**
     * A subnote is always detached, even into its current folder. A top-level note is moved only
     * when its folder actually changes.
     */
    fun moveNoteToFolder(id: String, folderId: String?) {
        if (subnoteParent(id) != null) {
            detachSubnote(id, folderId)
        } else if (doc(id)?.folderId != folderId) {
            moveDocs(listOf(id), folderId)
        }
    }

    fun detachSubnote(id: String, folderId: String?) {
        perform { it.detachSubnote(id, folderId) }
    }

    /**
     * The note is added to the parent's children only if it is not already there, so a later
     * refresh or a repeated call does not duplicate it.
     */
    fun noteSubnoteCreated(doc: DocMeta, parentId: String) {
        patch { s ->
            val siblings = s.noteChildren[parentId].orEmpty()
            s.copy(
                noteChildren = if (siblings.any { it.id == doc.id }) s.noteChildren
                    else s.noteChildren + (parentId to siblings + doc),
                subnoteParents = s.subnoteParents + (doc.id to parentId),
            )
        }
        pendingTitleFocusDocId = doc.id
        // Expanding the parent runs on the main scope, so the new subnote shows in the home tree
        // without waiting for the refresh.
        scope.launch { homeState(this@VaultModel).expandNote(parentId) }
        refreshInBackground()
    }

    /** core에서 스냅샷을 읽는다. 실패한 항목은 이전 값을 쓰고, heal이면 먼저 구조를 보정한다. */
    internal fun readSnapshot(heal: Boolean): VaultSnapshot {
        // Each healing step is wrapped on its own, so one failure does not stop the others or the
        // read that follows.
        if (heal) {
            runCatching { app.ensureHomeSection(tr("sidebar.section_home")) }
            runCatching { app.ensureSortOrder() }
            runCatching { app.ensureSidebarBlocks(settings.sidebarOrder) }
        }
        // Captured once. Every list below falls back to this snapshot's value when its core call
        // fails.
        val prev = _snap.value
        val folders = runCatching { app.listFolders() }.getOrNull() ?: prev.folders
        val docs = runCatching { app.listDocuments(null) }.getOrNull() ?: prev.docs
        // Left nullable on purpose. If this read fails, noteChildren and subnoteParents both keep
        // their previous values together.
        val childDocs = runCatching { app.listNoteChildren() }.getOrNull()
        // When tags are hidden, the list is empty rather than the previous one, so turning the
        // setting off clears them.
        val showTags = settings.sidebarShowTags
        return VaultSnapshot(
            folders = folders,
            sections = runCatching { app.listSections() }.getOrNull() ?: prev.sections,
            sidebarBlocks = runCatching { app.listSidebarBlocks().map { it.id } }.getOrNull() ?: prev.sidebarBlocks,
            docs = docs,
            databaseIds = runCatching { app.listDatabaseIds().toSet() }.getOrNull() ?: prev.databaseIds,
            conflictedDocIds = runCatching { app.listConflictedDocs().map { it.id }.toSet() }.getOrNull()
                ?: prev.conflictedDocIds,
            favorites = runCatching { app.getFavorites() }.getOrNull() ?: prev.favorites,
            sidebarTags = if (showTags) {
                runCatching { app.listTags(null, settings.sidebarTagsSort, settings.sidebarTagsLimit.toUInt()) }
                    .getOrNull() ?: prev.sidebarTags
            } else {
                emptyList()
            },
            folderAccess = runCatching { app.folderAccessLevels() }.getOrNull() ?: prev.folderAccess,
            filesByFolder = runCatching {
                app.listAllFolderFiles().groupBy { it.folderId ?: "" }
            }.getOrNull() ?: prev.filesByFolder,
            rowDatabaseIds = runCatching { app.rowDatabaseIds() }.getOrNull() ?: prev.rowDatabaseIds,
            inlineDatabaseHosts = runCatching { app.inlineDatabaseHosts() }.getOrNull() ?: prev.inlineDatabaseHosts,
            manifestFoldBlocked = runCatching { app.manifestFoldBlocked() }.getOrDefault(false),
            syncDeletedUnseen = runCatching { app.syncDeletedUnseen() }.getOrDefault(0u),
            noteChildren = childDocs?.groupBy({ it.parentId }, { it.doc }) ?: prev.noteChildren,
            subnoteParents = childDocs?.filterNot { it.isDatabase }?.associate { it.doc.id to it.parentId }
                ?: prev.subnoteParents,
        ).also {
            // The keys are copied before the loop because entries change during it. An id whose
            // lookup fails or returns null is removed from the cache.
            hiddenDocMeta.keys.toList().forEach { id ->
                runCatching { app.documentMeta(id) }
                    .getOrNull()
                    ?.let { meta -> hiddenDocMeta[id] = meta }
                    ?: hiddenDocMeta.remove(id)
            }
        }
    }

    /** 스냅샷을 쓰기 큐에서 다시 읽어 적용한다. 이미 대기 중이고 후속 작업이 없으면 건너뛴다. */
    fun refreshInBackground(then: (() -> Unit)? = null) {
        // A plain request is dropped while another refresh is queued. A request with a callback
        // always schedules its own read, so the callback sees the snapshot after its write.
        if (refreshQueued && then == null) return
        refreshQueued = true
        scope.launch {
            // Running on the write queue orders this read after every write queued before it. The
            // flag is cleared just before reading, so a request that arrives during the read
            // schedules another one.
            val s = withContext(CoreQueue.writes) {
                refreshQueued = false
                readSnapshot(heal = true)
            }
            // Published on the main dispatcher. healDailyFolderName may then queue a rename, which
            // triggers one more refresh.
            _snap.value = s
            healDailyFolderName(s)
            then?.invoke()
        }
    }

    /**
     * Suspends until the healed snapshot is published. createDailyNote relies on this before it
     * returns.
     */
    suspend fun refreshNow() {
        _snap.value = withContext(CoreQueue.writes) { readSnapshot(heal = true) }
    }

    private fun healDailyFolderName(snapshot: VaultSnapshot) {
        val want = tr("daily.folder_name")
        val daily = snapshot.folders.firstOrNull { it.kind == "daily" } ?: return
        if (daily.name == want) return
        // The folder is renamed only while it still has one of these names, so a name the user
        // chose is never overwritten.
        val legacy = setOf("daily.folder_name", "데일리노트", "Daily Notes")
        if (daily.name in legacy) renameFolder(daily.id, want)
    }

    /** 쓰기 큐에서 core 호출을 실행하고, 오류는 토스트로 알린 뒤 스냅샷을 다시 읽는다. */
    fun perform(then: (() -> Unit)? = null, work: (MemostApp) -> Unit) {
        // Errors are caught and shown as a toast. A refresh always follows, and `then` runs after
        // it.
        scope.launch {
            val error = withContext(CoreQueue.writes) { runCatching { work(app) }.exceptionOrNull() }
            if (error != null) model.toast.value = model.errorText(error)
            refreshInBackground(then)
        }
    }

    /** write-queue에서 값을 반환하는 작업을 실행한다. */
    suspend fun <T> write(work: (MemostApp) -> T): T = withContext(CoreQueue.writes) { work(app) }

    // MARK: - 쓰기

    private fun patch(f: (VaultSnapshot) -> VaultSnapshot) { _snap.value = f(_snap.value) }

    suspend fun newNote(folderId: String?): DocMeta {
        // The permission check happens before any core call. A denied folder throws
        // MemostException.Other with a translated message.
        if (!canAddNote(folderId)) throw permissionError()
        val meta = write { it.createDocument(folderId) }
        pendingTitleFocusDocId = meta.id
        // A default background is applied unless the setting is empty or white in any letter case.
        // If setting it fails, the note is still returned.
        settings.defaultBgColor.takeIf { it.isNotEmpty() && !it.equals("#ffffff", ignoreCase = true) }?.let { color ->
            runCatching { updateDocProperties(meta.id, mapOf("bg_color" to color)) }
        }
        // The new note is added to the snapshot at once so the UI can open it before the refresh
        // arrives.
        patch { it.copy(docs = it.docs + meta) }
        refreshInBackground()
        return meta
    }

    suspend fun newDatabase(folderId: String?): DocMeta {
        if (!canAddNote(folderId)) throw permissionError()
        val meta = write { it.createDatabase(folderId, tr("database.default_title")) }
        patch { it.copy(docs = it.docs + meta, databaseIds = it.databaseIds + meta.id) }
        refreshInBackground()
        return meta
    }

    fun noteNewRow(rowId: String, dbId: String) {
        // Returns early when the row is already mapped to this database, so nothing is re-emitted.
        if (rowDatabaseId(rowId) == dbId) return
        patch { it.copy(rowDatabaseIds = it.rowDatabaseIds + (rowId to dbId)) }
    }
    fun noteDatabaseCreated(id: String) {
        patch { it.copy(databaseIds = it.databaseIds + id) }
        refreshInBackground()
    }

    fun renameDoc(id: String, title: String) {
        patchTitle(id, title)
        perform { it.renameDocument(id, title) }
    }

    /**
     * For a child document, the title is also changed inside its parent's noteChildren list.
     * getValue cannot fail here because the parent key was just found in that same map.
     */
    fun patchTitle(id: String, title: String) {
        patch { s ->
            val parent = if (id in s.childDocById) s.noteChildren.entries.firstOrNull { entry ->
                entry.value.any { it.id == id }
            }?.key else null
            s.copy(
                docs = s.docs.map { if (it.id == id) it.copy(title = title) else it },
                noteChildren = if (parent == null) s.noteChildren else s.noteChildren +
                    (parent to s.noteChildren.getValue(parent).map { if (it.id == id) it.copy(title = title) else it }),
            )
        }
        // Keeps the cached metadata in step, so paths and favorites built from the cache show the
        // new title.
        hiddenDocMeta[id]?.let { hiddenDocMeta[id] = it.copy(title = title) }
    }

    fun moveDocs(ids: List<String>, folderId: String?) {
        patch { s -> s.copy(docs = s.docs.map { if (it.id in ids) it.copy(folderId = folderId) else it }) }
        perform { it.moveDocuments(ids, folderId) }
    }

    fun deleteDocs(ids: List<String>) {
        patch { s -> s.copy(docs = s.docs.filterNot { it.id in ids }) }
        perform { it.deleteDocuments(ids) }
    }

    fun deleteDocsWithAttachments(ids: List<String>) {
        patch { s -> s.copy(docs = s.docs.filterNot { it.id in ids }) }
        // Each document is deleted on its own and its failure is swallowed, so the rest still run
        // and no toast appears for one failure.
        perform { a -> ids.forEach { id -> runCatching { a.deleteDocumentWithAttachments(id) } } }
    }

    fun reorderNotes(ids: List<String>, folderId: String?) {
        // Positions start at 1: ids [x, y, z] become x=1, y=2, z=3 in the snapshot until core's
        // order arrives on refresh.
        val order = ids.withIndex().associate { (i, id) -> id to (i + 1L) }
        patch { s -> s.copy(docs = s.docs.map { d -> order[d.id]?.let { d.copy(sortOrder = it) } ?: d }) }
        perform { it.reorderDocuments(folderId, ids) }
    }

    fun docProperties(id: String): JSONObject =
        runCatching { JSONObject(app.getDocProperties(id)) }.getOrDefault(JSONObject())

    /** 속성을 병합한다 — null은 키를 제거한다. */
    suspend fun updateDocProperties(id: String, patch: Map<String, Any?>) {
        // Reading, merging and writing happen in one write-queue block, so no other queued write
        // can land between them. For example, {bg_color: null} removes that key and keeps the
        // rest.
        write { a ->
            val props = runCatching { JSONObject(a.getDocProperties(id)) }.getOrDefault(JSONObject())
            patch.forEach { (k, v) ->
                if (v == null) props.remove(k) else props.put(k, v)
            }
            a.setDocProperties(id, props.toString())
        }
        refreshInBackground()
    }

    /** 설정 형식으로 만든 그 날의 제목. */
    fun dailyNoteTitle(day: LocalDate) = DailyNoteFormat.title(day, settings)

    /** 데일리노트를 만들고 비어 있는 `daily_date`·`type` 속성을 채운다. */
    suspend fun createDailyNote(day: LocalDate): DocMeta {
        val meta = write { it.createDailyNote(dailyNoteTitle(day), tr("daily.folder_name")) }
        // Read on the write queue, so it sees the properties right after the note is created.
        val props = withContext(CoreQueue.writes) { docProperties(meta.id) }
        val patch = mutableMapOf<String, Any?>()
        if (!props.has("daily_date")) patch["daily_date"] = DailyNoteFormat.isoString(day)
        val type = props.optString("type", "")
        // The type is replaced only when it is empty, "Note", the untranslated key or the Korean
        // default. Any other type is kept.
        if (type.isEmpty() || type == "Note" || type == "daily.note_type" || type == "데일리노트") {
            patch["type"] = tr("daily.note_type")
        }
        if (patch.isNotEmpty()) updateDocProperties(meta.id, patch)
        refreshNow()
        return meta
    }

    /** 기존 문서를 그 날의 데일리노트로 지정한다 — 제목을 바꾸고 `daily_date`를 저장한다. */
    fun assignDailyNote(docId: String, day: LocalDate) {
        renameDoc(docId, dailyNoteTitle(day))
        scope.launch {
            // The rename and this property write are queued separately. If this one fails, it is
            // silently dropped.
            runCatching { updateDocProperties(docId, mapOf("daily_date" to DailyNoteFormat.isoString(day))) }
        }
    }

    /**
     * Only notes placed directly in the daily folder count, not notes in its subfolders. With no
     * daily folder the result is false.
     */
    fun isDailyNote(docId: String): Boolean =
        dailyFolderId?.let { daily -> (doc(docId) ?: hiddenDocMeta[docId])?.folderId == daily } ?: false

    fun dailyAssignedDate(doc: DocMeta): LocalDate? {
        val stored = runCatching { docProperties(doc.id).optString("daily_date", "") }.getOrDefault("")
        // A stored daily_date wins. Otherwise the date is parsed from the title in any known
        // format.
        return DailyNoteFormat.fromIso(stored) ?: DailyNoteFormat.parseAnyTitle(doc.title)
    }

    suspend fun newFolder(parentId: String?): FolderMeta {
        val meta = write { it.createFolder(tr("sidebar.new_folder_name"), parentId) }
        patch { it.copy(folders = it.folders + meta) }
        refreshInBackground()
        return meta
    }

    fun renameFolder(id: String, name: String) {
        val trimmed = name.trim()
        // Blank or unchanged names are ignored. The name is also changed in sections, because a
        // section is a folder of kind "section".
        if (trimmed.isEmpty() || trimmed == folder(id)?.name) return
        patch { s -> s.copy(
            folders = s.folders.map { if (it.id == id) it.copy(name = trimmed) else it },
            sections = s.sections.map { if (it.id == id) it.copy(name = trimmed) else it },
        ) }
        perform { it.renameFolder(id, trimmed) }
    }

    /** 폴더 행 편집 시트용 통합 갱신(이름 + 아이콘 + 설명). */
    fun updateFolder(id: String, name: String, icon: String, description: String) {
        // The description is not kept in the snapshot, so only the name and icon change locally.
        // Unlike renameFolder, no trimming is done.
        patch { s -> s.copy(folders = s.folders.map { if (it.id == id) it.copy(name = name, icon = icon) else it }) }
        perform { it.updateFolder(id, name, icon, description) }
    }

    fun moveFolder(id: String, parentId: String?) {
        // Refuses to place a folder inside itself or its own subtree, which would make a cycle in
        // the tree.
        if (parentId != null && isSelfOrDescendant(candidateId = parentId, rootId = id)) return  // 자기·자손 투하 차단
        // Moving to the root keeps the kind. Moving under a parent turns a section into a plain
        // folder (kind "") and removes it from sections.
        patch { s ->
            val folders = s.folders.map { f ->
                if (f.id != id) f else f.copy(
                    parentId = parentId,
                    kind = if (parentId == null) f.kind else if (f.kind == "section") "" else f.kind,
                )
            }
            s.copy(folders = folders, sections = if (parentId == null) s.sections else s.sections.filterNot { it.id == id })
        }
        perform { it.moveFolder(id, parentId) }
    }

    /** 폴더를 섹션으로 승격하고 사이드바 블록 순서를 함께 적용한다. */
    fun promoteFolder(id: String, order: List<String>) {
        patch { s ->
            val target = s.folders.firstOrNull { it.id == id } ?: return@patch s
            val section = target.copy(kind = "section")
            s.copy(
                folders = s.folders.map { if (it.id == id) section else it },
                sections = if (s.sections.any { it.id == id }) s.sections else s.sections + section,
            )
        }
        // Moving to a null parent is the core call used for promotion. The block order is queued
        // after it as its own write.
        perform { it.moveFolder(id, null) }
        setSidebarBlockOrder(order)
    }

    /** 섹션 또는 폴더 한 단계의 폴더+노트 인터리브 키 — `SidebarChild.merge` 순서 그대로. */
    fun sidebarChildKeys(container: String): List<String> {
        // Depth and children are placeholders here, because only the merged keys are used.
        val folderNodes = childFolders(container).map { FolderNode(it, 0, emptyList()) }
        return SidebarChild.merge(folderNodes, notes(container)).map { it.key }
    }

    /** 폴더 안/섹션 루트의 폴더+노트를 한 타임라인으로 다시 놓는다.
     *  항목은 "folder:" 또는 "note:" prefix가 붙은 키이며, 스냅샷에는 목록 순서대로 큰 임시 순번을
     *  매겨 바로 반영하고 core에는 reorder_sidebar_children 한 번으로 확정한다. */
    fun reorderSidebarChildren(items: List<String>, container: String) {
        val folderOrder = mutableMapOf<String, Long>()
        val docOrder = mutableMapOf<String, Long>()
        items.forEachIndexed { i, item ->
            val value = (1_000_000_001L + i)
            when {
                item.startsWith("folder:") -> folderOrder[item.removePrefix("folder:")] = value
                item.startsWith("note:") -> docOrder[item.removePrefix("note:")] = value
            }
        }
        patch { s -> s.copy(
            folders = s.folders.map { f -> folderOrder[f.id]?.let { f.copy(sortOrder = it) } ?: f },
            docs = s.docs.map { d -> docOrder[d.id]?.let { d.copy(sortOrder = it) } ?: d },
        ) }
        perform { it.reorderSidebarChildren(container, items) }
    }

    fun deleteFolder(id: String) {
        patch { s -> s.copy(folders = s.folders.filterNot { it.id == id }) }
        perform { it.deleteFolder(id) }
    }

    /** 새 섹션을 만들어 돌려준다. 이름이 없으면 기본 이름을 쓴다. */
    suspend fun newSection(name: String? = null): FolderMeta {
        val meta = write { it.createSection(name ?: tr("section.new_name")) }
        patch { it.copy(folders = it.folders + meta, sections = it.sections + meta) }
        refreshInBackground()
        return meta
    }

    /** 마지막 섹션 + 비어 있지 않은 섹션 삭제 차단. 차단 시 메시지를, 허용 시 null을 돌려준다. */
    fun deleteSection(id: String): String? {
        // The last-section check comes first, so deleting the only section reports that reason
        // even if it is not empty.
        if (_snap.value.sections.size <= 1) return tr("section.delete_last")
        if (!isSectionEmpty(id)) return tr("section.delete_not_empty")
        patch { s -> s.copy(folders = s.folders.filterNot { it.id == id }, sections = s.sections.filterNot { it.id == id }) }
        perform { it.deleteSection(id) }
        return null
    }

    /** 보이는 블록 순서를 적용한다. 숨은 블록은 원래 앞에 있던 보이는 블록 바로 뒤에 끼워 넣는다. */
    fun setSidebarBlockOrder(shown: List<String>) {
        // Example: blocks [A,B,C,D] with shown [C,A]. B goes after A, giving [C,A,B]. D goes after
        // C, giving [C,D,A,B]. A hidden block with no shown block before it goes to the front.
        val order = shown.toMutableList()
        val blocks = _snap.value.sidebarBlocks
        blocks.forEachIndexed { i, key ->
            if (key !in shown) {
                val anchor = blocks.subList(0, i).lastOrNull { it in shown }
                order.add((if (anchor != null) order.indexOf(anchor) + 1 else 0).coerceAtMost(order.size), key)
            }
        }
        patch { it.copy(sidebarBlocks = order) }
        perform { it.reorderSidebarBlocks(order) }
    }

    fun isSectionEmpty(id: String) =
        childFolders(id).isEmpty() && notes(id).isEmpty() && folderFiles(id).isEmpty()

    /** 섹션 아래 노드 트리를 depth 0부터 다시 매겨 돌려준다. */
    fun sectionRoots(sectionId: String): List<FolderNode> {
        // A depth-first search through the whole tree, because sections can be nested at any
        // depth.
        fun find(id: String, nodes: List<FolderNode>): FolderNode? {
            for (n in nodes) { if (n.folder.id == id) return n; find(id, n.children)?.let { return it } }
            return null
        }
        fun rebase(n: FolderNode, depth: Int): FolderNode = FolderNode(n.folder, depth, n.children.map { rebase(it, depth + 1) })
        // The section's children are re-numbered from depth 0. If the section is not in the tree,
        // the result is empty.
        return find(sectionId, _snap.value.tree)?.children?.map { rebase(it, 0) } ?: emptyList()
    }

    fun folderPath(folderId: String): List<FolderMeta> {
        val items = mutableListOf<FolderMeta>()
        val seen = mutableSetOf<String>()
        var current: FolderMeta? = _snap.value.folderById[folderId]
        // Walks up to the root and then reverses, so the root comes first. seen stops the walk if
        // the parent links loop. An unknown id gives an empty list.
        while (current != null && seen.add(current.id)) {
            items.add(current)
            current = current.parentId?.let { _snap.value.folderById[it] }
        }
        return items.reversed()
    }

    /**
     * An empty folderId is treated the same as no folder.
     */
    fun docPath(docId: String): List<FolderMeta> =
        (doc(docId)?.folderId ?: hiddenDocMeta[docId]?.folderId)
            ?.takeIf { it.isNotEmpty() }
            ?.let(::folderPath)
            ?: emptyList()

    /**
     * Walks up from the candidate through its parents. It returns true on reaching rootId, and
     * false at a top-level folder, a missing parent or a repeated id.
     */
    fun isSelfOrDescendant(candidateId: String, rootId: String): Boolean {
        if (candidateId == rootId) return true
        var current: FolderMeta? = _snap.value.folderById[candidateId]
        val seen = mutableSetOf<String>()
        while (current != null) {
            val parentId = current.parentId ?: return false
            if (!seen.add(current.id)) return false
            if (parentId == rootId) return true
            current = _snap.value.folderById[parentId]
        }
        return false
    }

    /**
     * Counts notes placed directly in each folder of the subtree, going down through childFolders.
     * Files are not counted.
     */
    fun noteCount(inSubtreeOf: String): Int =
        notes(inSubtreeOf).size + childFolders(inSubtreeOf).sumOf { noteCount(it.id) }

    fun favoriteIcon(fav: Favorite): String = if (fav.kind == "folder") {
        folder(fav.id)?.icon.orEmpty()
    } else {
        (doc(fav.id) ?: _snap.value.childDocById[fav.id])?.icon.orEmpty()
    }

    fun isFavorite(kind: String, id: String) =
        _snap.value.favorites.any { it.kind == kind && it.id == id }

    /**
     * A folder with no entry counts as "full"; a null id is looked up under the empty key.
     */
    fun folderAccessLevel(folderId: String?) = _snap.value.folderAccess[folderId ?: ""] ?: "full"
    fun canAddNote(folderId: String?) = folderAccessLevel(folderId) in setOf("add", "edit", "full")
    fun canDeleteNote(id: String) = runCatching { app.docAccess(id).canDelete }.getOrDefault(true)
    private fun permissionError() = MemostException.Other(tr("org.no_permission"))

    fun addFavorite(kind: String, id: String) {
        if (isFavorite(kind, id)) return
        val name = if (kind == "folder") folder(id)?.name else (doc(id) ?: hiddenDocMeta[id])?.title
        // A blank or missing name falls back to the translated "untitled" label. The whole list is
        // sent to core.
        val next = _snap.value.favorites + Favorite(kind, id, name.orEmpty().ifBlank { tr("editor.untitled") })
        patch { it.copy(favorites = next) }
        perform { it.setFavorites(next) }
    }

    fun removeFavorite(kind: String, id: String) {
        val next = _snap.value.favorites.filterNot { it.kind == kind && it.id == id }
        patch { it.copy(favorites = next) }
        perform { it.setFavorites(next) }
    }

    fun toggleFavorite(kind: String, id: String) = if (isFavorite(kind, id)) removeFavorite(kind, id) else addFavorite(kind, id)

    /** 즐겨찾기를 키(`kind:id`) 순서로 재정렬한다. 전체 개수와 다르면 무시한다. */
    fun reorderFavorites(keys: List<String>) {
        val current = _snap.value.favorites
        val byKey = current.associateBy { "${it.kind}:${it.id}" }
        // Unknown keys are dropped. If the count then differs from the current list, for example 2
        // matches out of 3 favorites, nothing changes.
        val next = keys.mapNotNull { byKey[it] }
        if (next.size != current.size) return
        patch { it.copy(favorites = next) }
        perform { it.setFavorites(next) }
    }

    fun renameFolderFile(id: String, name: String) = perform { it.renameFolderFile(id, name) }
    fun moveFolderFile(id: String, folderId: String?) { perform { it.moveFolderFile(id, folderId) } }
    fun deleteFolderFile(id: String) = perform { it.deleteFolderFile(id) }

    /** 휴지통에서 문서/폴더를 복원한다. */
    fun restoreDocument(id: String) = perform { it.restoreDocument(id) }
    fun restoreFolder(id: String) = perform { it.restoreFolder(id) }

    /**
     * If flush throws, the result is true.
     */
    fun flushPendingAutosaves(): Boolean = runCatching { editorHost.flush() }.getOrDefault(true)

    suspend fun flushEditorDebounces() {
        runCatching { editorHost.flushEditorDebounce() }
    }

    /** 에디터 debounce를 먼저 보낸 뒤 자동저장을 IO에서 flush한다. */
    suspend fun flushEditorsAndAutosaves(): Boolean {
        flushEditorDebounces()
        // Editor debounces are sent first so their edits are part of the autosave. The flush then
        // runs on the IO dispatcher.
        return withContext(Dispatchers.IO) { flushPendingAutosaves() }
    }

    fun editorOffScreen() {
        runCatching { editorHost.setOnScreen(false) }
    }

    // graph·dashboard host는 이미 만들어졌을 때만 알린다 — lazy를 깨우지 않게.
    fun broadcastRemoteChange() {
        // The note editor is always told, which creates it if needed. The graph host is not
        // notified of remote changes here.
        editorHost.reloadIfRemotelyChanged()
        editorHost.databasesChanged()
        for (host in pageHosts) host.databasesChanged()
        if (dashboardHostMade) dashboardHost.dashboardChanged()
    }

    fun broadcastPresence() {
        editorHost.presenceChanged()
    }

    fun broadcastLocaleChange() {
        editorHost.localeChanged()
        if (graphHostMade) graphHost.localeChanged()
        if (dashboardHostMade) dashboardHost.localeChanged()
        for (host in pageHosts) host.localeChanged()
    }

    fun broadcastThemeChange() {
        editorHost.themeChanged()
        if (graphHostMade) graphHost.themeChanged()
        if (dashboardHostMade) dashboardHost.themeChanged()
        for (host in pageHosts) host.themeChanged()
    }

    fun noteContentSaved() {
        // Each save raises the revision by exactly one.
        contentRevision.value = contentRevision.value + 1
    }

    // MARK: - 검색(DocMeta 목록)

    // 공백 제거 후 빈 쿼리는 빈 결과, 실패도 빈 결과.
    fun search(query: String): List<DocMeta> =
        query.trim().takeIf { it.isNotEmpty() }
            ?.let { runCatching { app.search(it) }.getOrDefault(emptyList()) }
            ?: emptyList()

    /** UniFFI 호출을 IO 디스패처에서 블로킹으로 실행한다. */
    fun <T> blocking(work: (MemostApp) -> T): T =
        runBlocking(Dispatchers.IO) { work(app) }

    /**
     * Pending autosaves are flushed on the calling thread before the editor is disposed.
     * Cancelling the scope last drops any queued perform or refresh.
     */
    fun close() {
        flushPendingAutosaves()
        runCatching { editorHost.dispose() }
        scope.cancel()
    }
}
