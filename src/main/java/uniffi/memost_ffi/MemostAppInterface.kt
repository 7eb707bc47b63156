/*
 * Declares every operation one app object offers to Kotlin code: accounts and organisations, vault
 * identity and trust, notes, folders, databases and spreadsheets, attachments, imports, backups,
 * co-editing sessions, sync settings and localised strings. All members are abstract, so the
 * implementing class holds all shared state, and any order the calls need is kept there. The
 * interface itself stores nothing. Values cross as strings, unsigned integers, byte arrays, lists,
 * maps and record types. A nullable result marks a lookup that may find nothing. No result type
 * carries an error, so a failure can only reach a caller as a thrown exception.
 */
package uniffi.memost_ffi

/**
 * Each member name is wrapped in backticks. Backticks let any identifier, even a Kotlin keyword,
 * serve as a name, and call sites may leave them off when the name is an ordinary identifier.
 */
interface MemostAppInterface {

    /**
     * This method returns Unit, like many below. A normal return is the only sign that it worked,
     * and any failure must arrive as a thrown exception, because Kotlin has no checked exceptions
     * to warn the caller.
     */
    fun `accountAddAsOwner`(`email`: kotlin.String, `ownerPassword`: kotlin.String, `name`: kotlin.String, `deviceName`: kotlin.String, `platform`: kotlin.String)

    /**
     * Both the argument and the result are lists of records. The signature does not tie the order
     * or length of the result to the input, so callers should not match entries by index unless
     * the record types allow it.
     */
    fun `accountBackupEligibility`(`email`: kotlin.String, `paths`: List<VaultPathFfi>): List<VaultBackupStatusFfi>

    fun `accountBackupEnabled`(`email`: kotlin.String): kotlin.Boolean

    fun `accountBackupForget`(`email`: kotlin.String, `vaultId`: kotlin.String)

    /**
     * Like most account, org and pro methods here, this returns a bare String whose layout is set
     * by the implementation, not by any type in this interface. Parsing it is the caller's job,
     * and a change of layout will not show up as a compile error.
     */
    fun `accountBackupList`(`email`: kotlin.String): kotlin.String

    /**
     * The UInt count ranges from 0 to 4294967295. Calling toInt() on a value above 2147483647
     * wraps it to a negative number (4294967295u.toInt() is -1), so widen with toLong() before
     * doing arithmetic.
     */
    fun `accountBackupPush`(`email`: kotlin.String, `paths`: List<VaultPathFfi>): kotlin.UInt

    fun `accountClaimHost`(`email`: kotlin.String)

    fun `accountDeviceStatus`(`email`: kotlin.String): kotlin.String

    fun `accountIapContext`(`email`: kotlin.String): kotlin.String

    fun `accountIapSubmit`(`email`: kotlin.String, `transactions`: List<kotlin.String>): kotlin.String

    fun `accountOrgPassword`(`email`: kotlin.String): kotlin.String?

    fun `accountOrgRefresh`(`email`: kotlin.String): kotlin.String

    fun `accountOrgStatus`(`email`: kotlin.String): kotlin.String

    fun `accountRefresh`(`email`: kotlin.String): kotlin.String

    fun `accountReleaseHost`(`email`: kotlin.String)

    fun `accountRemove`(`email`: kotlin.String)

    fun `accountSetBackupEnabled`(`email`: kotlin.String, `on`: kotlin.Boolean)

    fun `accountSetOrgPassword`(`email`: kotlin.String, `password`: kotlin.String)

    /**
     * This returns every account in one String, unlike the per-account methods above, which each
     * take the account's email as their key.
     */
    fun `accountsJson`(): kotlin.String

    fun `addFolderFile`(`folderId`: kotlin.String?, `attachmentId`: kotlin.String, `name`: kotlin.String): FileMeta

    /**
     * A Map result holds each key at most once, and iteration order depends on the map the
     * implementation returns. The same holds for folderAccessLevels, inlineDatabaseHosts and
     * rowDatabaseIds.
     */
    fun `allStrings`(): Map<kotlin.String, kotlin.String>

    fun `appendTranscriptParagraphs`(`docId`: kotlin.String, `attachmentId`: kotlin.String, `nodesJson`: kotlin.String)

    fun `atRestLegacyCount`(): kotlin.UInt

    fun `atRestNoticeKey`(): kotlin.String

    fun `attachmentIndex`(): List<AttachmentRec>

    fun `attachmentLiveRefCount`(`attId`: kotlin.String): kotlin.UInt

    fun `attachmentOrphans`(): List<OrphanAttachment>

    fun `attachmentPath`(`attachmentId`: kotlin.String): kotlin.String

    fun `attachmentPending`(`attachmentId`: kotlin.String): kotlin.Boolean

    /**
     * Text is read a page at a time. The caller passes a ULong offset and a UInt character cap,
     * and no cursor appears in the signature, so the caller carries the position from one call to
     * the next. Unsigned literals need a suffix, as in attachmentText(id, 0uL, 4000u).
     */
    fun `attachmentText`(`attId`: kotlin.String, `offset`: kotlin.ULong, `maxChars`: kotlin.UInt): AttachmentTextPage

    fun `attachmentTextInfo`(`attId`: kotlin.String): AttachmentTextInfo?

    fun `attachmentTextList`(): List<AttachmentTextInfo>

    fun `attachmentTextProgress`(): AttachmentTextProgress

    fun `availableLocales`(): List<kotlin.String>

    /**
     * This takes the destination, the base directory and the list of spaces, as backupSetPrefs
     * does, but reports its outcome as a String rather than a typed record.
     */
    fun `backupCheckDestination`(`dest`: kotlin.String, `baseDir`: kotlin.String, `spaces`: List<VaultPathFfi>): kotlin.String?

    fun `backupCheckPointPassword`(`dest`: kotlin.String, `deviceDir`: kotlin.String, `vaultId`: kotlin.String, `point`: kotlin.String, `password`: kotlin.String): kotlin.Boolean

    fun `backupNoteLocked`(`vaultId`: kotlin.String)

    fun `backupPoints`(`dest`: kotlin.String, `deviceDir`: kotlin.String, `vaultId`: kotlin.String): List<BackupPointListingFfi>

    fun `backupPrefs`(): BackupPrefsFfi

    /**
     * Two separate passwords and a home section name are required here. The result is
     * the same VaultCopySummary that copyFolderToVault and importVault return, so all three paths
     * can share result handling.
     */
    fun `backupRestorePoint`(`dest`: kotlin.String, `deviceDir`: kotlin.String, `vaultId`: kotlin.String, `point`: kotlin.String, `password`: kotlin.String, `ownerPassword`: kotlin.String, `homeSectionName`: kotlin.String): VaultCopySummary

    /**
     * Every argument is required, including the base directory and space list shared with
     * backupSetPrefs.
     */
    fun `backupRunNow`(`deviceLabel`: kotlin.String, `baseDir`: kotlin.String, `spaces`: List<VaultPathFfi>, `appVersion`: kotlin.String): BackupPointFfi

    /**
     * retentionDays is a UInt, so a negative retention cannot be passed.
     */
    fun `backupSetPrefs`(`enabled`: kotlin.Boolean, `dest`: kotlin.String, `retentionDays`: kotlin.UInt, `baseDir`: kotlin.String, `spaces`: List<VaultPathFfi>)

    fun `backupSources`(`dest`: kotlin.String): List<BackupSourceFfi>

    fun `backupStatus`(`spaces`: List<VaultPathFfi>): List<BackupSpaceStatusFfi>

    fun `bootstrapIndexIfNeeded`()

    fun `changeOwnerPassword`(`newOwnerPassword`: kotlin.String)

    fun `changePassword`(`old`: kotlin.String, `newPassword`: kotlin.String)

    fun `checkSpaceIntegrity`(): SpaceIntegrityReport

    fun `cleanUpStrayNoteFiles`(): kotlin.UInt

    fun `clearLockDiag`()

    fun `coeditClose`(`sessionId`: kotlin.ULong)

    /**
     * A fold reports a hash String, a ULong hlc and a snapshot byte array. coeditNoteClaim takes
     * the same hash and hlc pair, but keyed by document id instead of session id.
     */
    fun `coeditFolded`(`sessionId`: kotlin.ULong, `incomingHash`: kotlin.String, `incomingHlc`: kotlin.ULong, `snapshot`: kotlin.ByteArray)

    /**
     * Several session ids go in and one Boolean comes out, so the answer covers the whole list
     * rather than each session.
     */
    fun `coeditHasUncoveredOwnOps`(`sessionIds`: List<kotlin.ULong>): kotlin.Boolean

    fun `coeditNeedsFold`(`sessionId`: kotlin.ULong): kotlin.String?

    fun `coeditNoteClaim`(`docId`: kotlin.String, `hash`: kotlin.String, `hlc`: kotlin.ULong)

    /**
     * Opening takes a document id, a schema fingerprint as raw bytes and a CoEditListener object
     * supplied by the Kotlin side, which the implementation then holds. Every other coedit method
     * names its session by a ULong id rather than by the document id.
     */
    fun `coeditOpen`(`docId`: kotlin.String, `schemaFp`: kotlin.ByteArray, `listener`: CoEditListener): CoEditOpenFfi?

    fun `coeditPushAwareness`(`sessionId`: kotlin.ULong, `updates`: List<kotlin.ByteArray>)

    /**
     * Updates pass as a List<ByteArray>, one array per update, and their contents are opaque to
     * this interface. Awareness updates and document updates go through separate methods with the
     * same shape.
     */
    fun `coeditPushUpdates`(`sessionId`: kotlin.ULong, `updates`: List<kotlin.ByteArray>)

    fun `coeditSeeded`(`sessionId`: kotlin.ULong, `update`: kotlin.ByteArray, `lineage`: kotlin.ByteArray)

    /**
     * These take the same session id, lineage and snapshot values that saveDocumentBodyEditStamped
     * takes, so the stamp data used here and in stamped saves has one shape.
     */
    fun `coeditStampOnly`(`sessionId`: kotlin.ULong, `lineage`: kotlin.ByteArray, `snapshot`: kotlin.ByteArray)

    /**
     * This is the only coedit method that returns a byte array. It takes one byte array and
     * returns another for the same session.
     */
    fun `coeditSync`(`sessionId`: kotlin.ULong, `sv`: kotlin.ByteArray): kotlin.ByteArray

    fun `convertLateLegacy`()

    /**
     * The destination is a second MemostApp object, so this one call works on two app objects at
     * once.
     */
    fun `copyFolderToVault`(`folderId`: kotlin.String, `dest`: MemostApp, `homeSectionName`: kotlin.String): VaultCopySummary

    fun `createDailyNote`(`title`: kotlin.String, `folderName`: kotlin.String): DocMeta

    fun `createDatabase`(`folderId`: kotlin.String?, `name`: kotlin.String): DocMeta

    fun `createDocument`(`folderId`: kotlin.String?): DocMeta

    fun `createFolder`(`name`: kotlin.String, `parentId`: kotlin.String?): FolderMeta

    fun `createInlineDatabase`(`hostDocId`: kotlin.String, `name`: kotlin.String): DocMeta

    /**
     * Unlike createSpreadsheet, which returns DocMeta, the inline variant returns an
     * InlineSpreadsheetFfi record.
     */
    fun `createInlineSpreadsheet`(`hostDocId`: kotlin.String, `name`: kotlin.String, `sheetName`: kotlin.String): InlineSpreadsheetFfi

    /**
     * Unlike createVault, this takes a third argument, phrase.
     */
    fun `createJoiningVault`(`path`: kotlin.String, `password`: kotlin.String, `phrase`: kotlin.String)

    fun `createSection`(`name`: kotlin.String): FolderMeta

    fun `createSpreadsheet`(`folderId`: kotlin.String?, `name`: kotlin.String, `sheetName`: kotlin.String): DocMeta

    fun `createSpreadsheetFromBody`(`folderId`: kotlin.String?, `fileName`: kotlin.String, `contentJson`: kotlin.String): DocMeta

    fun `createSubnote`(`parentId`: kotlin.String, `title`: kotlin.String): DocMeta

    fun `createVault`(`path`: kotlin.String, `password`: kotlin.String)

    fun `createVaultLocal`(`path`: kotlin.String, `password`: kotlin.String)

    fun `currentLocale`(): kotlin.String

    fun `dailyFolder`(`name`: kotlin.String): FolderMeta

    fun `dashboardGet`(): kotlin.String

    /**
     * dashboardQuery and dashboardQueryBucket take identical arguments: a spec String, signed Long
     * edges (so negative values are valid input) and a list of day strings.
     */
    fun `dashboardQuery`(`spec`: kotlin.String, `edges`: List<kotlin.Long>, `days`: List<kotlin.String>): kotlin.String

    fun `dashboardQueryBucket`(`spec`: kotlin.String, `edges`: List<kotlin.Long>, `days`: List<kotlin.String>): kotlin.String

    fun `dashboardSave`(`widgets`: List<kotlin.String>, `base`: kotlin.String?)

    fun `databaseAdoptNote`(`dbId`: kotlin.String, `docId`: kotlin.String): kotlin.Boolean

    fun `databaseCreateRow`(`dbId`: kotlin.String): DocMeta

    /**
     * Here the column id and valueJson may be null, while databaseCreateRowWithValue requires
     * both.
     */
    fun `databaseCreateRowAtTop`(`dbId`: kotlin.String, `colId`: kotlin.String?, `valueJson`: kotlin.String?): DocMeta

    fun `databaseCreateRowWithValue`(`dbId`: kotlin.String, `colId`: kotlin.String, `valueJson`: kotlin.String): DocMeta

    fun `databaseCreateTemplate`(`dbId`: kotlin.String): DocMeta

    fun `databaseDeleteColumn`(`docId`: kotlin.String, `colId`: kotlin.String)

    fun `databaseDeleteOption`(`docId`: kotlin.String, `colId`: kotlin.String, `optionId`: kotlin.String)

    fun `databaseDeleteView`(`docId`: kotlin.String, `viewId`: kotlin.String)

    fun `databaseDuplicateRow`(`rowId`: kotlin.String): DocMeta

    fun `databaseGet`(`docId`: kotlin.String, `viewId`: kotlin.String?): kotlin.String

    fun `databaseGetLimited`(`docId`: kotlin.String, `viewId`: kotlin.String?, `limit`: kotlin.UInt?): kotlin.String

    fun `databaseReorderRows`(`dbId`: kotlin.String, `ids`: List<kotlin.String>)

    fun `databaseReorderViews`(`docId`: kotlin.String, `ids`: List<kotlin.String>)

    fun `databaseSaveView`(`docId`: kotlin.String, `viewJson`: kotlin.String)

    fun `databaseSetRowValue`(`docId`: kotlin.String, `colId`: kotlin.String, `valueJson`: kotlin.String)

    fun `databaseSetSchema`(`docId`: kotlin.String, `schemaJson`: kotlin.String)

    fun `databaseTemplate`(`dbId`: kotlin.String): kotlin.String?

    fun `deleteAttachment`(`attachmentId`: kotlin.String)

    fun `deleteDocument`(`docId`: kotlin.String)

    /**
     * Unlike deleteDocument, which returns Unit, this variant returns a UInt count.
     */
    fun `deleteDocumentWithAttachments`(`docId`: kotlin.String): kotlin.UInt

    fun `deleteDocuments`(`docIds`: List<kotlin.String>)

    fun `deleteFolder`(`folderId`: kotlin.String)

    fun `deleteFolderFile`(`fileId`: kotlin.String)

    fun `deleteSection`(`sectionId`: kotlin.String)

    /**
     * The singular form reports a Boolean for one attachment, while the plural form reports a UInt
     * count.
     */
    fun `deleteUnusedAttachment`(`attachmentId`: kotlin.String): kotlin.Boolean

    fun `deleteUnusedAttachments`(): kotlin.UInt

    fun `detachSubnote`(`docId`: kotlin.String, `folderId`: kotlin.String?)

    fun `dismissAtRestNotice`()

    fun `docAccess`(`docId`: kotlin.String): DocAccessFfi

    fun `docBodyPending`(`docId`: kotlin.String): kotlin.Boolean

    fun `docDiskStamp`(`docId`: kotlin.String): kotlin.String

    fun `docEditors`(`docId`: kotlin.String): List<DocEditorFfi>

    fun `docExclusiveAttachments`(`docId`: kotlin.String): List<OrphanAttachment>

    /**
     * Versions are keyed by a signed Long, not by the String ids used for documents.
     * restoreDocVersion takes both kinds of key at once.
     */
    fun `docVersionContent`(`versionId`: kotlin.Long): kotlin.String

    fun `docsWithTag`(`tag`: kotlin.String): List<DocMeta>

    fun `documentMeta`(`docId`: kotlin.String): DocMeta?

    fun `duplicateDocument`(`docId`: kotlin.String): DocMeta

    fun `emptyTrash`()

    /**
     * Three trash calls differ only in what they report: nothing, a UInt count, or a TrashProgress
     * record that is never null.
     */
    fun `emptyTrashAndCountWaiting`(): kotlin.UInt

    fun `emptyTrashProgress`(): TrashProgress

    fun `ensureHomeSection`(`name`: kotlin.String): FolderMeta

    fun `ensureSidebarBlocks`(`previousOrder`: List<kotlin.String>)

    fun `ensureSortOrder`()

    fun `exportAttachment`(`attachmentId`: kotlin.String, `destPath`: kotlin.String)

    fun `exportNote`(`docId`: kotlin.String, `destPath`: kotlin.String)

    /**
     * The three fetch methods each take a URL string and return a String; the two image fetches
     * may return null.
     */
    fun `fetchBookmarkImage`(`url`: kotlin.String): kotlin.String?

    fun `fetchImage`(`url`: kotlin.String): kotlin.String?

    fun `fetchUrlText`(`url`: kotlin.String): kotlin.String

    fun `folderAccess`(`folderId`: kotlin.String?): kotlin.String

    fun `folderAccessLevels`(): Map<kotlin.String, kotlin.String>

    fun `forgetVault`(`path`: kotlin.String)

    fun `getBacklinks`(`docId`: kotlin.String): List<BacklinkRec>

    fun `getDocProperties`(`docId`: kotlin.String): kotlin.String

    fun `getFavorites`(): List<Favorite>

    fun `getGraph`(): GraphRec

    fun `getSettingsJson`(): kotlin.String

    fun `heldDeletions`(): HeldDeletionsFfi

    fun `hostStatus`(): kotlin.String

    fun `iapAppleContext`(): kotlin.String

    fun `iapAppleSubmit`(`transactions`: List<kotlin.String>): kotlin.String

    /**
     * The whole attachment arrives as one ByteArray, so it must fit in memory on the Kotlin side.
     * The FromPath variants pass only a path string instead, and all three return a String.
     */
    fun `importAttachment`(`name`: kotlin.String, `bytes`: kotlin.ByteArray): kotlin.String

    fun `importAttachmentFromPath`(`name`: kotlin.String, `srcPath`: kotlin.String): kotlin.String

    /**
     * This adds a caller-chosen id ahead of the name and path; the plain FromPath form takes no
     * id.
     */
    fun `importAttachmentFromPathAs`(`id`: kotlin.String, `name`: kotlin.String, `srcPath`: kotlin.String): kotlin.String

    fun `importEnex`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): List<DocMeta>

    fun `importEpub`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): FolderMeta

    fun `importHtml`(`srcPath`: kotlin.String, `folderId`: kotlin.String?, `choice`: HtmlChoice): DocMeta?

    fun `importJwpub`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): FolderMeta

    fun `importMarkdown`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): DocMeta

    fun `importNote`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): DocMeta

    /**
     * The three Boolean flags are independent. The offset is a signed Int in minutes, so both -300
     * and 330 are valid arguments.
     */
    fun `importNotion`(`srcPath`: kotlin.String, `folderId`: kotlin.String?, `includeImages`: kotlin.Boolean, `includeFiles`: kotlin.Boolean, `includeUnlinked`: kotlin.Boolean, `tzOffsetMinutes`: kotlin.Int): NotionSummary

    fun `importPath`(`srcPath`: kotlin.String, `folderId`: kotlin.String?, `htmlChoice`: HtmlChoice): ImportSummary

    fun `importPlan`(`srcPath`: kotlin.String): ImportPlan

    fun `importPptx`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): DocMeta

    /**
     * The owner password, the main password and the home section name are required.
     */
    fun `importVault`(`srcPath`: kotlin.String, `password`: kotlin.String, `ownerPassword`: kotlin.String, `homeSectionName`: kotlin.String): VaultCopySummary

    fun `inlineDatabaseHosts`(): Map<kotlin.String, kotlin.String>

    fun `isOrgVault`(`vaultId`: kotlin.String): kotlin.Boolean

    fun `isUnlocked`(): kotlin.Boolean

    fun `joinCancel`()

    fun `joinExistingVault`(`path`: kotlin.String, `password`: kotlin.String)

    fun `joinRequestRespond`(`reqId`: kotlin.String, `approve`: kotlin.Boolean)

    fun `joinRequestRespondSigned`(`reqId`: kotlin.String, `approve`: kotlin.Boolean, `password`: kotlin.String)

    fun `joinRequests`(): List<JoinRequestFfi>

    /**
     * joinSend and joinSendFromBackup have identical parameter lists, including a
     * DiscoveryProvider passed in from Kotlin, the same provider type that syncStart takes.
     */
    fun `joinSend`(`phrase`: kotlin.String, `ownerPassword`: kotlin.String?, `email`: kotlin.String, `name`: kotlin.String, `deviceName`: kotlin.String, `discovery`: DiscoveryProvider?)

    fun `joinSendFromBackup`(`phrase`: kotlin.String, `ownerPassword`: kotlin.String?, `email`: kotlin.String, `name`: kotlin.String, `deviceName`: kotlin.String, `discovery`: DiscoveryProvider?)

    fun `joinStatus`(): JoinStatusFfi

    fun `joinStop`()

    fun `listAllFolderFiles`(): List<FileMeta>

    fun `listConflictedDocs`(): List<DocMeta>

    fun `listDatabaseIds`(): List<kotlin.String>

    fun `listDocVersions`(`docId`: kotlin.String): List<DocVersionInfo>

    fun `listDocuments`(`folderId`: kotlin.String?): List<DocMeta>

    fun `listFolderFiles`(`folderId`: kotlin.String?): List<FileMeta>

    fun `listFolders`(): List<FolderMeta>

    fun `listNoteChildren`(): List<NoteChildFfi>

    fun `listSections`(): List<FolderMeta>

    fun `listSidebarBlocks`(): List<FolderMeta>

    fun `listSpreadsheetIds`(): List<kotlin.String>

    fun `listSpreadsheets`(): List<DocMeta>

    /**
     * query and limit may be null, and sort is a free String.
     */
    fun `listTags`(`query`: kotlin.String?, `sort`: kotlin.String, `limit`: kotlin.UInt?): List<TagRec>

    fun `listTasks`(`includeDone`: kotlin.Boolean): List<TaskRec>

    fun `listTrash`(): List<TrashEntry>

    /**
     * The three load methods return the body directly, not a nullable result.
     */
    fun `loadDocument`(`docId`: kotlin.String): kotlin.String

    fun `loadDocumentForEdit`(`docId`: kotlin.String): EditLoadFfi

    fun `loadSpreadsheetForEdit`(`docId`: kotlin.String): SheetLoadFfi

    fun `lock`()

    fun `lockDiag`(): kotlin.String

    fun `manifestFoldBlocked`(): kotlin.Boolean

    fun `markSyncDeletedSeen`()

    fun `migrateAttachmentsToPlaintext`()

    fun `moveDocument`(`docId`: kotlin.String, `folderId`: kotlin.String?)

    fun `moveDocuments`(`docIds`: List<kotlin.String>, `folderId`: kotlin.String?)

    fun `moveFolder`(`folderId`: kotlin.String, `parentId`: kotlin.String?)

    fun `moveFolderFile`(`fileId`: kotlin.String, `folderId`: kotlin.String?)

    /**
     * Many document ids go in, and a single String comes back rather than one value per id.
     */
    fun `noteCards`(`docIds`: List<kotlin.String>): kotlin.String

    fun `notionImportProgress`(): NotionProgress

    fun `notionPlan`(`srcPath`: kotlin.String): NotionPlan

    fun `orgEnforce`(): List<kotlin.String>

    fun `orgForgetShare`()

    fun `orgPassword`(): kotlin.String

    fun `orgPushShare`(`members`: List<kotlin.String>): kotlin.String

    fun `orgRefresh`(): kotlin.String

    fun `orgStatus`(): kotlin.String

    fun `pptxImportAvailable`(): kotlin.Boolean

    fun `proClaimHost`()

    fun `proClear`()

    fun `proLogin`(`email`: kotlin.String, `password`: kotlin.String): kotlin.String

    fun `proPairPoll`(`userCode`: kotlin.String): kotlin.String

    fun `proPairStart`(): kotlin.String

    fun `proPairStartFresh`(): kotlin.String

    fun `proRefresh`(): kotlin.String

    fun `proReleaseHost`()

    fun `proStatus`(): kotlin.String

    fun `proVerify`(`email`: kotlin.String, `token`: kotlin.String): kotlin.String

    /**
     * purgeSyncDeleted and restoreSyncDeleted share one shape: a list of String ids goes in and a
     * UInt count comes out.
     */
    fun `purgeSyncDeleted`(`ids`: List<kotlin.String>): kotlin.UInt

    /**
     * This returns the whole attachment as one ByteArray, held fully in memory. exportAttachment
     * instead writes to a destination path and returns Unit, so no bytes cross into Kotlin.
     */
    fun `readAttachment`(`attachmentId`: kotlin.String): kotlin.ByteArray

    fun `rebuildIndex`()

    fun `regenerateKeyPhrase`(): kotlin.String

    fun `relabelTranscriptSpeakers`(`docId`: kotlin.String, `attachmentId`: kotlin.String, `changesJson`: kotlin.String)

    fun `relocateIndex`(`baseDir`: kotlin.String)

    fun `rememberPassword`(`password`: kotlin.String)

    fun `removalVerification`(): kotlin.String

    fun `removeFavorite`(`id`: kotlin.String)

    fun `removedAndVerified`(): kotlin.Boolean

    fun `renameDocument`(`docId`: kotlin.String, `title`: kotlin.String)

    fun `renameFolder`(`folderId`: kotlin.String, `name`: kotlin.String)

    fun `renameFolderFile`(`fileId`: kotlin.String, `name`: kotlin.String)

    fun `reorderDocuments`(`folderId`: kotlin.String?, `ids`: List<kotlin.String>)

    /**
     * parentId is nullable here, as in setNoteParent, so null is a separate argument value from
     * any id.
     */
    fun `reorderFolders`(`parentId`: kotlin.String?, `ids`: List<kotlin.String>)

    fun `reorderNoteChildren`(`parentId`: kotlin.String, `ids`: List<kotlin.String>)

    fun `reorderSections`(`ids`: List<kotlin.String>)

    fun `reorderSidebarBlocks`(`ids`: List<kotlin.String>)

    fun `reorderSidebarChildren`(`containerId`: kotlin.String, `items`: List<kotlin.String>)

    fun `replaceAttachment`(`attachmentId`: kotlin.String, `bytes`: kotlin.ByteArray)

    fun `replaceLateLegacyManifest`(): kotlin.Boolean

    fun `requireAddBeside`(`docId`: kotlin.String)

    fun `resetEditing`(`docIds`: List<kotlin.String>)

    /**
     * A single Boolean switches the mode, and both modes report a UInt count.
     */
    fun `resolveHeldDeletions`(`apply`: kotlin.Boolean): kotlin.UInt

    fun `restoreDocVersion`(`docId`: kotlin.String, `versionId`: kotlin.Long): kotlin.Boolean

    fun `restoreDocument`(`docId`: kotlin.String)

    fun `restoreFolder`(`folderId`: kotlin.String)

    fun `restoreFolderFile`(`fileId`: kotlin.String)

    /**
     * The lower bound is a signed Long of epoch milliseconds, the same type
     * severedAttachmentEvents takes.
     */
    fun `restoreSeveredAttachments`(`docId`: kotlin.String, `sinceEpochMs`: kotlin.Long): kotlin.UInt

    fun `restoreSyncDeleted`(`ids`: List<kotlin.String>): kotlin.UInt

    fun `rowDatabaseId`(`docId`: kotlin.String): kotlin.String?

    fun `rowDatabaseIds`(): Map<kotlin.String, kotlin.String>

    fun `saveDocument`(`docId`: kotlin.String, `folderId`: kotlin.String?, `title`: kotlin.String, `contentJson`: kotlin.String)

    /**
     * Each edit save takes a base string with the new content and returns EditSavedFfi.
     * saveDocument takes no base and returns Unit.
     */
    fun `saveDocumentBodyEdit`(`docId`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String?): EditSavedFfi

    /**
     * The stamped variant adds a co-editing session id plus lineage and snapshot byte arrays to
     * the plain body-edit arguments.
     */
    fun `saveDocumentBodyEditStamped`(`docId`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String?, `sessionId`: kotlin.ULong, `lineage`: kotlin.ByteArray, `snapshot`: kotlin.ByteArray): EditSavedFfi

    fun `saveDocumentEdit`(`docId`: kotlin.String, `folderId`: kotlin.String?, `title`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String?): EditSavedFfi

    fun `saveSpreadsheetEdit`(`docId`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String): EditSavedFfi

    fun `search`(`query`: kotlin.String): List<DocMeta>

    fun `searchAttachments`(`ftsQuery`: kotlin.String, `limit`: kotlin.UInt, `scope`: AttachmentSearchScope?): List<AttachmentHit>

    /**
     * The note limit and the attachment limit are separate UInt arguments, so each kind of result
     * is capped on its own.
     */
    fun `searchWithAttachments`(`ftsQuery`: kotlin.String, `noteLimit`: kotlin.UInt, `attachmentLimit`: kotlin.UInt): AttachmentSearchResults

    fun `securityMigrateOnStart`(`paths`: List<VaultPathFfi>): List<MigrationNeedFfi>

    fun `securityMigrateOpenVault`(): kotlin.String

    fun `setDefaultAccount`(`email`: kotlin.String)

    fun `setDisconnectingAccount`(`email`: kotlin.String)

    fun `setDocProperties`(`docId`: kotlin.String, `propertiesJson`: kotlin.String)

    fun `setEditingDoc`(`docId`: kotlin.String, `open`: kotlin.Boolean)

    fun `setFavorites`(`favorites`: List<Favorite>)

    fun `setHostAccount`(`email`: kotlin.String)

    fun `setIndexBaseDir`(`baseDir`: kotlin.String)

    fun `setJoinAccount`(`email`: kotlin.String)

    fun `setLocale`(`tag`: kotlin.String)

    fun `setNoteParent`(`docId`: kotlin.String, `parentId`: kotlin.String?): kotlin.Boolean

    fun `setOrgPassword`(`password`: kotlin.String)

    fun `setOrgVault`(`vaultId`: kotlin.String, `on`: kotlin.Boolean)

    fun `setRefuseForeignSpaces`(`on`: kotlin.Boolean)

    fun `setSettingsJson`(`settingsJson`: kotlin.String)

    /**
     * Both interval setters take a UInt number of seconds, so a negative interval cannot be
     * passed.
     */
    fun `setSyncCoEditIntervalSecs`(`secs`: kotlin.UInt)

    fun `setSyncHost`(`on`: kotlin.Boolean)

    /**
     * The cap is a UByte, from 0 to 255. Converting an Int with toUByte() keeps only the low eight
     * bits, so 300.toUByte() becomes 44.
     */
    fun `setSyncHostMaxSessions`(`n`: kotlin.UByte)

    /**
     * The port is a UShort, from 0 to 65535. toUShort() keeps only the low sixteen bits, so
     * 70000.toUShort() becomes 4464.
     */
    fun `setSyncHostPort`(`port`: kotlin.UShort)

    fun `setSyncIgnorePatterns`(`patterns`: List<kotlin.String>)

    fun `setSyncIntervalSecs`(`secs`: kotlin.UInt)

    fun `setSyncWanEnabled`(`enabled`: kotlin.Boolean)

    fun `setSyncWanServer`(`server`: kotlin.String)

    fun `setSystemLocale`(`tag`: kotlin.String)

    /**
     * Along with the task key, the caller passes the text it expects for that task, and the result
     * comes back as a Boolean.
     */
    fun `setTaskChecked`(`docId`: kotlin.String, `taskKey`: kotlin.String, `expectedText`: kotlin.String, `checked`: kotlin.Boolean): kotlin.Boolean

    fun `setVaultBackupEnabled`(`on`: kotlin.Boolean)

    fun `severedAttachmentEvents`(`sinceEpochMs`: kotlin.Long): List<SeveredRefEvent>

    /**
     * This has the same (old, newPassword) shape as changePassword, so the two are easy to swap by
     * mistake at a call site.
     */
    fun `spacePasswordChange`(`old`: kotlin.String, `newPassword`: kotlin.String)

    fun `suggestedHostMaxSessions`(): HostSessionsSuggestionFfi

    fun `syncActivity`(): SyncActivityFfi?

    fun `syncAddPeer`(`addr`: kotlin.String): kotlin.Boolean

    fun `syncCoEditIntervalSecs`(): kotlin.UInt

    fun `syncDeletedDocs`(`limit`: kotlin.UInt): SyncDeletedListFfi

    fun `syncDeletedUnseen`(): kotlin.UInt

    fun `syncEverCompleted`(): kotlin.Boolean

    fun `syncHost`(): kotlin.Boolean

    fun `syncHostMaxSessions`(): kotlin.UByte

    fun `syncHostPort`(): kotlin.UShort

    fun `syncIgnoreDefaults`(): List<kotlin.String>

    fun `syncIgnorePatterns`(): List<kotlin.String>

    fun `syncIntervalSecs`(): kotlin.UInt

    fun `syncIsRunning`(): kotlin.Boolean

    /**
     * This takes a device name, a list of manual peer strings, a SyncListener and a
     * DiscoveryProvider. It returns a UShort, the same type syncHostPort returns.
     */
    fun `syncStart`(`deviceName`: kotlin.String, `manualPeers`: List<kotlin.String>, `listener`: SyncListener, `discovery`: DiscoveryProvider?): kotlin.UShort

    fun `syncStatus`(): kotlin.String

    fun `syncStatusFull`(): SyncStatusFfi

    fun `syncStop`()

    fun `syncStopBegin`()

    /**
     * The budget is a ULong, so it cannot be negative, and 0uL is the smallest budget that can be
     * passed.
     */
    fun `syncStopFinish`(`budgetMs`: kotlin.ULong)

    fun `syncWanEnabled`(): kotlin.Boolean

    fun `syncWanServer`(): kotlin.String

    fun `t`(`key`: kotlin.String, `argsJson`: kotlin.String?): kotlin.String

    /**
     * Only this unlock form takes a password and a remember flag. unlockCached and unlockDevice
     * take just the path.
     */
    fun `unlock`(`path`: kotlin.String, `password`: kotlin.String, `remember`: kotlin.Boolean)

    fun `unlockCached`(`path`: kotlin.String)

    fun `unlockDevice`(`path`: kotlin.String)

    fun `updateFolder`(`folderId`: kotlin.String, `name`: kotlin.String, `icon`: kotlin.String, `description`: kotlin.String)

    fun `vaultAccount`(`vaultId`: kotlin.String): kotlin.String

    fun `vaultAccountState`(`vaultId`: kotlin.String): kotlin.String

    fun `vaultAddAccountAsOwner`(`ownerPassword`: kotlin.String, `name`: kotlin.String, `deviceName`: kotlin.String, `platform`: kotlin.String)

    fun `vaultAddParticipant`(`email`: kotlin.String, `name`: kotlin.String)

    fun `vaultAdoptIdentity`(`name`: kotlin.String, `email`: kotlin.String, `deviceName`: kotlin.String, `platform`: kotlin.String)

    fun `vaultAdoptSpacePassword`(`password`: kotlin.String)

    fun `vaultBackupEligibility`(`paths`: List<VaultPathFfi>): List<VaultBackupStatusFfi>

    fun `vaultBackupEnabled`(): kotlin.Boolean

    fun `vaultBackupForget`(`vaultId`: kotlin.String)

    fun `vaultBackupList`(): kotlin.String

    fun `vaultBackupPush`(`paths`: List<VaultPathFfi>): kotlin.UInt

    fun `vaultClaimIdentityAsOwner`(`name`: kotlin.String, `email`: kotlin.String, `deviceName`: kotlin.String, `platform`: kotlin.String)

    fun `vaultClearAccount`(`vaultId`: kotlin.String)

    fun `vaultConfirmDevice`(`deviceId`: kotlin.String, `password`: kotlin.String)

    fun `vaultConfirmOwnerFingerprint`(`fingerprint`: kotlin.String)

    fun `vaultDeviceKeyFingerprint`(): kotlin.String

    fun `vaultDevicesTrust`(): List<DeviceTrustFfi>

    fun `vaultEffectiveAccount`(`vaultId`: kotlin.String): kotlin.String

    fun `vaultId`(): kotlin.String?

    fun `vaultIdentityDeferred`(): kotlin.Boolean

    fun `vaultInspectJoinTargetForGrant`(`path`: kotlin.String): kotlin.String

    fun `vaultKeyPhrase`(): kotlin.String?

    fun `vaultLocalIdentity`(): IdentityFfi?

    fun `vaultNeedsSpacePassword`(): kotlin.Boolean

    fun `vaultOverrideOwnerKey`(`password`: kotlin.String)

    fun `vaultOwnOwnerKeyFingerprint`(): kotlin.String

    fun `vaultOwnerKeyCandidates`(): List<kotlin.String>

    fun `vaultOwnerKeyFingerprint`(): kotlin.String

    fun `vaultOwnerKeyUnpublished`(): kotlin.Boolean

    fun `vaultPath`(): kotlin.String?

    fun `vaultPendingDeviceConfirmations`(): List<PendingDeviceFfi>

    fun `vaultPublishOwnerKey`(`password`: kotlin.String)

    fun `vaultRefreshThisDevice`(`deviceName`: kotlin.String, `platform`: kotlin.String)

    fun `vaultRejectDevice`(`deviceId`: kotlin.String)

    fun `vaultRemoveDevice`(`deviceId`: kotlin.String, `password`: kotlin.String)

    /**
     * The plural form takes a list of device ids and returns a UInt count, while vaultRemoveDevice
     * returns Unit.
     */
    fun `vaultRemoveDevices`(`deviceIds`: List<kotlin.String>, `password`: kotlin.String): kotlin.UInt

    fun `vaultRemoveUser`(`email`: kotlin.String)

    /**
     * Each Signed method repeats its plain sibling's arguments and adds a password. This gives two
     * call shapes for the same change.
     */
    fun `vaultRemoveUserSigned`(`email`: kotlin.String, `password`: kotlin.String)

    fun `vaultRemovedNoticeKey`(): kotlin.String

    fun `vaultRepinOwnerKey`(`fingerprint`: kotlin.String)

    fun `vaultRestoreApplyDefaults`(`vaultId`: kotlin.String)

    fun `vaultRosterForReview`(): List<RosterReviewFfi>

    fun `vaultSelfRemovedByRoster`(): kotlin.Boolean

    fun `vaultSetAccount`(`vaultId`: kotlin.String, `email`: kotlin.String)

    fun `vaultSetDefaultGrant`(`email`: kotlin.String, `level`: kotlin.String)

    fun `vaultSetDefaultGrantSigned`(`email`: kotlin.String, `level`: kotlin.String, `password`: kotlin.String)

    fun `vaultSetSectionGrant`(`email`: kotlin.String, `sectionId`: kotlin.String, `level`: kotlin.String)

    fun `vaultSetSectionGrantSigned`(`email`: kotlin.String, `sectionId`: kotlin.String, `level`: kotlin.String, `password`: kotlin.String)

    fun `vaultSetUserRole`(`email`: kotlin.String, `role`: kotlin.String)

    fun `vaultSetUserRoleSigned`(`email`: kotlin.String, `role`: kotlin.String, `password`: kotlin.String)

    /**
     * days is a UInt, so it cannot be negative.
     */
    fun `vaultStaleDevices`(`days`: kotlin.UInt): List<StaleDeviceFfi>

    fun `vaultStats`(`includeDiskUsage`: kotlin.Boolean): VaultStats

    fun `vaultTrustState`(): kotlin.String

    fun `vaultUnsharedChanges`(): kotlin.UInt

    fun `vaultUsers`(): List<UserFfi>

    /**
     * This companion is empty, but its presence lets extension functions be declared on
     * MemostAppInterface.Companion and called through the interface name.
     */
    companion object
}
