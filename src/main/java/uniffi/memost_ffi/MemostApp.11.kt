package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("RedundantSuspendModifier")
public open class MemostApp: Disposable, AutoCloseable, MemostAppInterface
{

    /**
     * @suppress
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // If destroy() is never called, the cleaner frees the native object once this wrapper
        // becomes unreachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the owner's own reference, which destroy() gives up. Each call in flight
    // adds 1, and the native object is freed only when the count reaches 0. For example, 1 becomes
    // 2 during a call, destroy() makes it 1, and the call's end makes it 0 and frees.
    private val callCounter: AtomicLong = AtomicLong(1L)

    // A nested class, not an inner one, so the action holds only the pointer and never the
    // MemostApp. A reference back would keep the object reachable, and the cleaner would never
    // run.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer skips the native free.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_free_memostapp(ptr, status)
                }
            }
        }
    }

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement aligns with the AtomicLong initializer above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
    }

    // Lets the object be used with `use {}`. Calling it more than once has the same effect as
    // calling it once.
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refuses one more increment instead of letting c + 1 wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
    }

    
    @Throws(MemostException::class)
    override fun iapAppleContext(): String {
            // The result is converted after callWithPointer has returned and given back its count.
            // The conversion does not need the object pointer.
            return FfiConverterString.lift(
    callWithPointer {
    // A failure status from the native call is thrown as MemostException through ErrorHandler.
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_iap_apple_context(
        it, _status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun iapAppleSubmit(`transactions`: List<String>): String {
            return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_iap_apple_submit(
        it, FfiConverterSequenceString.lower(`transactions`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importAttachment`(`name`: kotlin.String, `bytes`: kotlin.ByteArray): kotlin.String {
            return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_attachment(
        it, FfiConverterString.lower(`name`),
        FfiConverterByteArray.lower(`bytes`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importAttachmentFromPath`(`name`: kotlin.String, `srcPath`: kotlin.String): kotlin.String {
            return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_attachment_from_path(
        it, FfiConverterString.lower(`name`),
        FfiConverterString.lower(`srcPath`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importAttachmentFromPathAs`(`id`: kotlin.String, `name`: kotlin.String, `srcPath`: kotlin.String): kotlin.String {
            return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_attachment_from_path_as(
        it, FfiConverterString.lower(`id`),
        FfiConverterString.lower(`name`),
        FfiConverterString.lower(`srcPath`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importEnex`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): List<DocMeta> {
            return FfiConverterSequenceTypeDocMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_enex(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importEpub`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): FolderMeta {
            return FfiConverterTypeFolderMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_epub(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importHtml`(`srcPath`: kotlin.String, `folderId`: kotlin.String?, `choice`: HtmlChoice): DocMeta? {
            // May return null, unlike the other single-document imports.
            return FfiConverterOptionalTypeDocMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_html(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),
        FfiConverterTypeHtmlChoice.lower(`choice`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importJwpub`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): FolderMeta {
            return FfiConverterTypeFolderMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_jwpub(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importMarkdown`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): DocMeta {
            return FfiConverterTypeDocMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_markdown(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importNote`(`srcPath`: kotlin.String, `folderId`: kotlin.String?): DocMeta {
            return FfiConverterTypeDocMeta.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_note(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),_status)
    }
    }
    )
    }
    

    
    // tzOffsetMinutes is passed through unchanged as a signed Int.
    @Throws(MemostException::class)
    override fun `importNotion`(`srcPath`: kotlin.String, `folderId`: kotlin.String?, `includeImages`: kotlin.Boolean, `includeFiles`: kotlin.Boolean, `includeUnlinked`: kotlin.Boolean, `tzOffsetMinutes`: kotlin.Int): NotionSummary {
            return FfiConverterTypeNotionSummary.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_notion(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),
        FfiConverterBoolean.lower(`includeImages`),
        FfiConverterBoolean.lower(`includeFiles`),
        FfiConverterBoolean.lower(`includeUnlinked`),
        FfiConverterInt.lower(`tzOffsetMinutes`),_status)
    }
    }
    )
    }
    

    
    @Throws(MemostException::class)
    override fun `importPath`(`srcPath`: kotlin.String, `folderId`: kotlin.String?, `htmlChoice`: HtmlChoice): ImportSummary {
            return FfiConverterTypeImportSummary.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_path(
        it, FfiConverterString.lower(`srcPath`),
        FfiConverterOptionalString.lower(`folderId`),
        FfiConverterTypeHtmlChoice.lower(`htmlChoice`),_status)
    }
    }
    )
    }
    

    
    // Takes only the source path; no folder or HTML choice applies here.
    @Throws(MemostException::class)
    override fun `importPlan`(`srcPath`: kotlin.String): ImportPlan {
            return FfiConverterTypeImportPlan.lift(
    callWithPointer {
    uniffiRustCallWithError(MemostException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_import_plan(
        it, FfiConverterString.lower(`srcPath`),_status)
    }
    }
    )
    }
    

    
    companion object {
        
    }
    

}
