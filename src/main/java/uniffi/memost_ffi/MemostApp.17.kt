package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Each method lowers its Kotlin arguments in the order the native function declares them, between
 * the handle from callWithPointer and the trailing `_status`. Reordering them would put values in
 * the wrong slots.
 */
open class MemostApp :
    Disposable,
    AutoCloseable,
    MemostAppInterface
{
    private val callCounter: AtomicLong
    private val pointer: Pointer
    private val cleanable: UniffiCleaner.Cleanable

    // Unlike saveDocumentEdit, this sends no folder or title. A null `base` is lowered as an
    // absent option.
    @Throws(MemostException::class)override fun `saveDocumentBodyEdit`(`docId`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String?): EditSavedFfi =
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_save_document_body_edit(it, FfiConverterString.lower(`docId`),FfiConverterString.lower(`contentJson`),FfiConverterOptionalString.lower(`base`),_status)
}
        }.let {
            // This lift runs only after the native call returns without error. On error
            // MemostException is thrown and the `let` block never runs.
            FfiConverterTypeEditSavedFfi.lift(it)
        }


    /**
     * Body save stamped with the editor's `sessionId`, an opaque
     * `lineage` and a `snapshot`, plus the optional read base.
     */
    @Throws(MemostException::class)override fun `saveDocumentBodyEditStamped`(`docId`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String?, `sessionId`: kotlin.ULong, `lineage`: kotlin.ByteArray, `snapshot`: kotlin.ByteArray): EditSavedFfi =
        callWithPointer {
            // `sessionId` crosses as an unsigned 64-bit value. `lineage` and `snapshot` are
            // lowered as raw bytes with no check here, so an empty array is passed on as is.
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_save_document_body_edit_stamped(it, FfiConverterString.lower(`docId`),FfiConverterString.lower(`contentJson`),FfiConverterOptionalString.lower(`base`),FfiConverterULong.lower(`sessionId`),FfiConverterByteArray.lower(`lineage`),FfiConverterByteArray.lower(`snapshot`),_status)
}
        }.let {
            FfiConverterTypeEditSavedFfi.lift(it)
        }


    /**
     * Save edited content of a document, with an optional folder and
     * read base.
     */
    @Throws(MemostException::class)override fun `saveDocumentEdit`(`docId`: kotlin.String, `folderId`: kotlin.String?, `title`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String?): EditSavedFfi =
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_save_document_edit(it, FfiConverterString.lower(`docId`),FfiConverterOptionalString.lower(`folderId`),FfiConverterString.lower(`title`),FfiConverterString.lower(`contentJson`),FfiConverterOptionalString.lower(`base`),_status)
}
        }.let {
            FfiConverterTypeEditSavedFfi.lift(it)
        }


    /** Save an edited spreadsheet. */
    @Throws(MemostException::class)override fun `saveSpreadsheetEdit`(`docId`: kotlin.String, `contentJson`: kotlin.String, `base`: kotlin.String): EditSavedFfi =
        callWithPointer {
            // Here `base` is required and uses FfiConverterString, not the optional converter the
            // other save methods use, so null cannot be passed.
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_save_spreadsheet_edit(it, FfiConverterString.lower(`docId`),FfiConverterString.lower(`contentJson`),FfiConverterString.lower(`base`),_status)
}
        }.let {
            FfiConverterTypeEditSavedFfi.lift(it)
        }


    /** Search documents by query. */
    @Throws(MemostException::class)override fun `search`(`query`: kotlin.String): List<DocMeta> =
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_search(it, FfiConverterString.lower(`query`),_status)
}
        }.let {
            FfiConverterSequenceTypeDocMeta.lift(it)
        }


    /** Search the content of attachments. */
    @Throws(MemostException::class)override fun `searchAttachments`(`ftsQuery`: kotlin.String, `limit`: kotlin.UInt, `scope`: AttachmentSearchScope?): List<AttachmentHit> =
        callWithPointer {
            // `limit` is a UInt, so a negative count cannot be passed. A null `scope` is lowered
            // as an absent option.
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_search_attachments(it, FfiConverterString.lower(`ftsQuery`),FfiConverterUInt.lower(`limit`),FfiConverterOptionalTypeAttachmentSearchScope.lower(`scope`),_status)
}
        }.let {
            FfiConverterSequenceTypeAttachmentHit.lift(it)
        }


    /** Search notes and attachments together. */
    @Throws(MemostException::class)override fun `searchWithAttachments`(`ftsQuery`: kotlin.String, `noteLimit`: kotlin.UInt, `attachmentLimit`: kotlin.UInt): AttachmentSearchResults =
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_search_with_attachments(it, FfiConverterString.lower(`ftsQuery`),FfiConverterUInt.lower(`noteLimit`),FfiConverterUInt.lower(`attachmentLimit`),_status)
}
        }.let {
            FfiConverterTypeAttachmentSearchResults.lift(it)
        }


    /**
     * Returns the security migrations needed for the given vault paths.
     */
    override fun `securityMigrateOnStart`(`paths`: List<VaultPathFfi>): List<MigrationNeedFfi> =
        callWithPointer {
            // This call goes through uniffiRustCall with no error type, so unlike most methods
            // here it declares no MemostException and maps no typed error.
            uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_security_migrate_on_start(it, FfiConverterSequenceTypeVaultPathFfi.lower(`paths`),_status)
}
        }.let {
            FfiConverterSequenceTypeMigrationNeedFfi.lift(it)
        }


    /**
     * Runs the security migration for the open vault and returns the
     * resulting string.
     */
    @Throws(MemostException::class)override fun `securityMigrateOpenVault`(): kotlin.String =
        callWithPointer {
            uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_security_migrate_open_vault(it, _status)
}
        }.let {
            FfiConverterString.lift(it)
        }


    /** Set the default account. */
    @Throws(MemostException::class)override fun `setDefaultAccount`(`email`: kotlin.String) =
        callWithPointer {
    // Nothing is lifted from the native result, so callers get Unit.
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_default_account(it, FfiConverterString.lower(`email`),_status)
}
        }

    @Throws(MemostException::class)override fun `setDisconnectingAccount`(`email`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_disconnecting_account(it, FfiConverterString.lower(`email`),_status)
}
        }

    /** Set a document's properties from JSON. */
    @Throws(MemostException::class)override fun `setDocProperties`(`docId`: kotlin.String, `propertiesJson`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_doc_properties(it, FfiConverterString.lower(`docId`),FfiConverterString.lower(`propertiesJson`),_status)
}
        }

    override fun `setEditingDoc`(`docId`: kotlin.String, `open`: kotlin.Boolean) =
        callWithPointer {
    // Like securityMigrateOnStart, this maps no typed error and has no @Throws.
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_set_editing_doc(it, FfiConverterString.lower(`docId`),FfiConverterBoolean.lower(`open`),_status)
}
        }
}
