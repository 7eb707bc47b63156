package uniffi.memost_ffi

import com.sun.jna.Pointer

/**
 * Each method pins this object through callCounter for the length of its native call, so the
 * native handle cannot be released while a call still uses it.
 */
public open class MemostApp: Disposable, AutoCloseable, MemostAppInterface {

    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    /**
     * Starts at 1 rather than 0: that 1 is the object's own hold. A call's decrement can reach
     * zero only after that hold has been given up, and then the last call to finish runs the
     * cleaner.
     */
    private val callCounter = java.util.concurrent.atomic.AtomicLong(1)

    /**
     * Create a missing vault locally for recovery and local-first startup.
     */
    @Throws(MemostException::class) override fun createVaultLocal(`path`: kotlin.String, `password`: kotlin.String)
    {
        // Check and increment the call counter, to keep the object alive.
        do {
            // This is a snapshot. compareAndSet below retries the whole check if another thread
            // changed the count in between, so two concurrent calls never both act on the same
            // stale value.
            val c = this.callCounter.get()
            // Zero means the cleaner has run or is about to. Refusing here keeps a late call from
            // raising the count from 0 back to 1 and using a freed handle.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Raising the count past Long.MAX_VALUE would wrap it negative and break the zero test
            // that decides cleanup, so the call is refused first.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // The increment sits outside the try. A throw from the check loop leaves the count
        // untouched, and the finally only undoes an increment that succeeded.
        try {
            // The pointer is cloned only while the count is raised. If the clone throws, the
            // finally still releases the count.
            val ptr = this.uniffiClonePointer()
            // A fresh status per call. The native side writes the outcome here instead of throwing
            // across the boundary.
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_vault_local(
                ptr,
                FfiConverterString.lower(`path`),FfiConverterString.lower(`password`),status)
            // Raises MemostException when the status reports an error. The finally below still
            // runs, so a failed call releases its hold like a successful one.
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If the object's own hold was dropped while this call was running, cleanup
                // happens here at the end of the call, not earlier.
                this.cleanable.clean()
            }
        }
    }
    

    override fun `currentLocale`(): kotlin.String {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // The try is an expression, so the raw native result leaves the pinned section only after
        // the status check has passed.
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_current_locale(
                ptr, status)
            // This handler has no error type to decode. Any non-success status still ends the call
            // with an exception instead of returning a value.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        // Lifting happens after the count is released. It reads only the returned value, not this
        // object's handle.
        return FfiConverterString.lift(value)
    }


    /**
     * Create an inline spreadsheet database inside a Morandi document.
     */
    @Throws(MemostException::class) override fun `createInlineDatabase`(`hostDocId`: kotlin.String, `name`: kotlin.String): DocMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_inline_database(
                ptr,
                FfiConverterString.lower(`hostDocId`),FfiConverterString.lower(`name`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        // The lift into DocMeta is also done outside the pinned section, for the same reason as
        // the string lift in currentLocale.
        return FfiConverterTypeDocMeta.lift(value)
    }
    

    @Throws(MemostException::class) override fun createFolder(`name`: kotlin.String, `parentId`: kotlin.String?): FolderMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // A null parentId goes through FfiConverterOptionalString, so absence is encoded
            // explicitly instead of as a string.
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_folder(
                ptr,
                FfiConverterString.lower(`name`),FfiConverterOptionalString.lower(`parentId`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeFolderMeta.lift(value)
    }
    

    
    /**
     * Unlike createVault, this passes a phrase along with the path and password. All three are
     * lowered as plain strings in the order shown.
     */
    @Throws(MemostException::class) override fun createJoiningVault(`path`: kotlin.String, `password`: kotlin.String, `phrase`: kotlin.String)
    {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // Unit-returning calls have no result to lift, so the status check is the only signal
            // of failure.
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_joining_vault(
                ptr,
                FfiConverterString.lower(`path`),FfiConverterString.lower(`password`),FfiConverterString.lower(`phrase`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
    }
    

    
    /**
     * Create a new top-level Notion-style section / folder.
     */
    @Throws(MemostException::class) override fun `createSection`(`name`: kotlin.String): FolderMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_section(
                ptr,
                FfiConverterString.lower(`name`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeFolderMeta.lift(value)
    }
    

    
    /**
     * Create a new Spreadsheet doc with an opening sheet.
     */
    @Throws(MemostException::class) override fun `createSpreadsheet`(`folderId`: kotlin.String?, `name`: kotlin.String, `sheetName`: kotlin.String): DocMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // folderId is nullable and lowered as an optional, while name and sheetName are
            // required strings. The argument order must match the native signature exactly.
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_spreadsheet(
                ptr,
                FfiConverterOptionalString.lower(`folderId`),FfiConverterString.lower(`name`),FfiConverterString.lower(`sheetName`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeDocMeta.lift(value)
    }
    

    
    /**
     * Materializes a converted workbook into a new spreadsheet doc under `folderId`.
     * `contentJson` is the folded `{ sheets: [...] }` shape.
     */
    @Throws(MemostException::class) override fun `createSpreadsheetFromBody`(`folderId`: kotlin.String?, `fileName`: kotlin.String, `contentJson`: kotlin.String): DocMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // contentJson is passed through as a single string. Its shape is not checked on this
            // side, so malformed content is reported through the status as MemostException.
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_spreadsheet_from_body(
                ptr,
                FfiConverterOptionalString.lower(`folderId`),FfiConverterString.lower(`fileName`),FfiConverterString.lower(`contentJson`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeDocMeta.lift(value)
    }
    

    
    /**
     * Create an inline Spreadsheet database inside a Morandi document.
     */
    @Throws(MemostException::class) override fun `createInlineSpreadsheet`(`hostDocId`: kotlin.String, `name`: kotlin.String, `sheetName`: kotlin.String): InlineSpreadsheetFfi {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // The result is lifted with FfiConverterTypeInlineSpreadsheetFfi, not
            // FfiConverterTypeDocMeta, unlike createInlineDatabase.
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_inline_spreadsheet(
                ptr,
                FfiConverterString.lower(`hostDocId`),FfiConverterString.lower(`name`),FfiConverterString.lower(`sheetName`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeInlineSpreadsheetFfi.lift(value)
    }
    

    
    /**
     * Create a new empty vault directory, initialize the local DEK, and register ModVault.
     */
    @Throws(MemostException::class) override fun createVault(`path`: kotlin.String, `password`: kotlin.String)
    {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_vault(
                ptr,
                FfiConverterString.lower(`path`),FfiConverterString.lower(`password`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
    }
    

    
    /**
     * Create a child Document under `parentId`.
     */
    @Throws(MemostException::class) override fun createSubnote(`parentId`: kotlin.String, `title`: kotlin.String): DocMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_create_subnote(
                ptr,
                FfiConverterString.lower(`parentId`),FfiConverterString.lower(`title`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeDocMeta.lift(value)
    }
    

    
    /**
     * Same pinning pattern as createSection. The name is the only argument, and the result is
     * lifted as FolderMeta.
     */
    @Throws(MemostException::class) override fun `dailyFolder`(`name`: kotlin.String): FolderMeta {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_daily_folder(
                ptr,
                FfiConverterString.lower(`name`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterTypeFolderMeta.lift(value)
    }
    

    
    /**
     * Takes no arguments beyond the handle and status. The result is lifted as a string, and
     * errors are mapped to MemostException.
     */
    @Throws(MemostException::class) override fun `dashboardGet`(): kotlin.String {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_dashboard_get(
                ptr, status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }
    

    
    @Throws(MemostException::class) override fun `dashboardQuery`(`spec`: kotlin.String, `edges`: List<kotlin.Long>, `days`: List<kotlin.String>): kotlin.String {
        // Check and increment the call counter, to keep the object alive.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        val value = try {
            val ptr = this.uniffiClonePointer()
            val status = UniffiRustCallStatus()
            // edges and days are lowered as separate sequences of Long and String. An empty list
            // is still a valid sequence, so it is passed on as empty rather than as absent.
            val result = UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostapp_dashboard_query(
                ptr,
                FfiConverterString.lower(`spec`),FfiConverterSequenceLong.lower(`edges`),FfiConverterSequenceString.lower(`days`),status)
            uniffiCheckCallStatus(MemostException.ErrorHandler, status)
            result
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // This is the same release point as in the other methods. It may free the handle
                // if this was the last outstanding use.
                this.cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }
    
}
