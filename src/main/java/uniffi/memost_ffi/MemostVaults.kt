/*
 * Wraps a native vault-registry handle as a Kotlin object whose methods each forward to one native
 * function. Every method goes through callWithPointer. That method pins the object with a share
 * counter and clones the handle. Each method then lowers its arguments with FfiConverter types and
 * calls through uniffiRustCall, or through uniffiRustCallWithError(MemostException) where the
 * method declares @Throws, and lifts the native result back into Kotlin types. The counter starts
 * at 1 for the object itself, destroy or close gives that share up, and the native free is run
 * through the registered cleanable once the count falls to 0. Once the count has reached 0,
 * further calls throw IllegalStateException.
 */
package uniffi.memost_ffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Instances are either bound to a native handle (the Pointer and configDir constructors) or inert
 * (NoPointer). The protected pointer and cleanable give subclasses the same handle and release
 * hook.
 */
open class MemostVaults : Disposable, AutoCloseable, MemostVaultsInterface {
    /**
     * Takes ownership of a handle already produced on the native side and registers with
     * UniffiLib.CLEANER a clean action that holds only that pointer, not this object.
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        // pointer is null here, so the clean action registered next does nothing when run. Any
        // method call still reaches uniffiClonePointer, whose pointer!! throws
        // NullPointerException.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Builds the native object first: configDir is lowered to its FFI form and the native
     * constructor runs inside uniffiRustCall. The returned handle then goes to the Pointer
     * constructor, which registers cleanup.
     */
    constructor(configDir: kotlin.String) :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_constructor_memostvaults_new(
        FfiConverterString.lower(configDir),_status)
}
    )

    /**
     * Null only for objects built with NoPointer; every method dereferences it through
     * uniffiClonePointer.
     */
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    /**
     * Set once by destroy, so the object's own initial share of the counter is never dropped
     * twice.
     */
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Counts live shares of the handle: 1 for the object plus 1 per call in progress. For example,
     * a call in flight raises it to 2, destroy lowers it to 1, and the free happens only when that
     * call ends and the count falls to 0.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    /**
     * New calls are refused only once the count reaches 0. While calls started earlier are still
     * running, the count stays above 0 and the free waits for the last of them.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call holds a share, so the free happens right here instead
                // of at the end of a call.
                cleanable.clean()
            }
        }
    }

    /**
     * Lets the object be used with use {} or try-with-resources. Repeated close calls change
     * nothing, because destroy's compareAndSet succeeds only the first time.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Every method below routes through this, so the count cannot reach 0 while block runs. block
     * receives a clone of the handle from uniffiClonePointer, never the stored pointer itself.
     */
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Read, check, then compareAndSet c to c + 1. If another thread changed the count in
            // between, the compareAndSet fails and the loop retries with a fresh value.
            val c = this.callCounter.get()
            // A count of 0 means destroy has run and every call has ended, so clean has already
            // been triggered.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Stops the increment at Long.MAX_VALUE, where c + 1 would wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The clone is taken only after the share is held, so neither destroy nor another
            // call's finally block can have triggered clean before it is made.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // True when destroy ran during this call, making this call the last share holder;
                // the free then happens here, after block has returned or thrown.
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        /**
         * Runs the native free for the captured handle. A null handle, which only the NoPointer
         * constructor produces, skips the call.
         */
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_free_memostvaults(ptr, status)
                }
            }
        }
    }

    /**
     * Asks the native side for a clone of the stored handle; callWithPointer passes that clone to
     * each method's native call.
     */
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { _status ->
            UniffiLib.INSTANCE.uniffi_memost_ffi_fn_clone_memostvaults(pointer!!, _status)
        }
    }

    /**
     * Native failures become MemostException through uniffiRustCallWithError; on success the
     * returned value is lifted into a MemostApp by its converter.
     */
    @Throws(MemostException::class)
    
    override fun `activeSession`(): MemostApp =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_active_session(
        it, _status)
}
        }.let {
            FfiConverterTypeMemostApp.lift(it)
        }

    
    override fun `activeVaultId`(): kotlin.String? =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_active_vault_id(
        it,  _status)
}
        }.let {
            FfiConverterOptionalString.lift(it)
        }

    /**
     * Lowers the id and the MemostApp to their FFI forms in that order. Nothing is lifted, so the
     * expression is just the result of callWithPointer.
     */
    @Throws(MemostException::class)
    
    override fun `adopt`(`vaultId`: kotlin.String, `app`: MemostApp) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_adopt(
        it,
        FfiConverterString.lower(`vaultId`),FfiConverterTypeMemostApp.lower(`app`),_status)
}
    }
    

    
    /**
     * The result is lifted into AiSpaceSettingsFfi, the same type that setAiSpaceSettings lowers
     * with the matching converter.
     */
    override fun `aiSpaceSettings`(`vaultId`: kotlin.String): AiSpaceSettingsFfi =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_ai_space_settings(
        it,
        FfiConverterString.lower(`vaultId`),  _status)
}
        }.let {
            FfiConverterTypeAiSpaceSettingsFfi.lift(it)
        }

    
    /**
     * The native Boolean form is converted by FfiConverterBoolean.lift; there is no
     * MemostException path.
     */
    override fun `cliBinOnPath`(): kotlin.Boolean =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_cli_bin_on_path(
        it,  _status)
}
        }.let {
            FfiConverterBoolean.lift(it)
        }

    /**
     * No vault id is passed. The result is an unsigned 32-bit value lifted by FfiConverterUInt.
     */
    @Throws(MemostException::class)
    
    override fun `deleteSemanticIndex`(): kotlin.UInt =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_delete_semantic_index(
        it, _status)
}
        }.let {
            FfiConverterUInt.lift(it)
        }

    
    /**
     * The result is nullable: the optional converter lifts the native value to either a
     * VaultEntryFfi or null.
     */
    override fun `entry`(`vaultId`: kotlin.String): VaultEntryFfi? =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_entry(
        it,
        FfiConverterString.lower(`vaultId`),  _status)
}
        }.let {
            FfiConverterOptionalTypeVaultEntryFfi.lift(it)
        }

    
    /**
     * The query is keyed by vault id, and any status problem is handled by uniffiRustCall rather
     * than a MemostException.
     */
    override fun `hasCachedPassword`(`vaultId`: kotlin.String): kotlin.Boolean =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_has_cached_password(
        it,
        FfiConverterString.lower(`vaultId`),  _status)
}
        }.let {
            FfiConverterBoolean.lift(it)
        }

    /**
     * Takes no arguments beyond the handle and returns the string lifted by FfiConverterString.
     */
    @Throws(MemostException::class)
    
    override fun `installAgentSkill`(): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_install_agent_skill(
        it, _status)
}
        }.let {
            FfiConverterString.lift(it)
        }

    /**
     * helperPath is lowered as a plain string, and the lifted string result is returned unchanged.
     */
    @Throws(MemostException::class)
    
    override fun `installCliSymlink`(`helperPath`: kotlin.String): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_install_cli_symlink(
        it,
        FfiConverterString.lower(`helperPath`),  _status)
}
        }.let {
            FfiConverterString.lift(it)
        }

    
    /**
     * Lifts a sequence into List<VaultEntryFfi>; register and registerOpenVault return single
     * entries of the same type.
     */
    override fun `list`(): List<VaultEntryFfi> =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_list(
        it,  _status)
}
        }.let {
            FfiConverterSequenceTypeVaultEntryFfi.lift(it)
        }

    
    /**
     * limit is lowered by FfiConverterUInt, so a negative limit cannot be expressed from Kotlin.
     */
    override fun `mcpActivity`(`vaultId`: kotlin.String, `limit`: kotlin.UInt): List<McpActivityFfi> =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_activity(
        it,
        FfiConverterString.lower(`vaultId`),FfiConverterUInt.lower(`limit`),_status)
}
        }.let {
            FfiConverterSequenceTypeMcpActivityFfi.lift(it)
        }

    
    /**
     * The string is built from bridgePath on the native side. There is no MemostException path
     * here, unlike the install methods that also take bridgePath.
     */
    override fun `mcpClaudeCodeCommand`(`bridgePath`: kotlin.String): kotlin.String =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_claude_code_command(
        it,
        FfiConverterString.lower(`bridgePath`),  _status)
}
        }.let {
            FfiConverterString.lift(it)
        }

    
    /**
     * Keyed by a client id string, as are mcpDecideClient and mcpRemoveClient; the result is
     * lifted into a list of McpToolUsageFfi.
     */
    override fun `mcpClientUsage`(`clientId`: kotlin.String): List<McpToolUsageFfi> =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_client_usage(
        it,
        FfiConverterString.lower(`clientId`),  _status)
}
        }.let {
            FfiConverterSequenceTypeMcpToolUsageFfi.lift(it)
        }

    
    /**
     * Takes no arguments and lifts the sequence with FfiConverterSequenceTypeMcpClientFfi.
     */
    override fun `mcpClients`(): List<McpClientFfi> =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_clients(
        it,  _status)
}
        }.let {
            FfiConverterSequenceTypeMcpClientFfi.lift(it)
        }

    
    /**
     * id and decision are both plain strings; no accepted values are checked on the Kotlin side
     * before lowering.
     */
    override fun `mcpDecideClient`(`id`: kotlin.String, `decision`: kotlin.String) =
        
    callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_decide_client(
        it,
        FfiConverterString.lower(`id`),FfiConverterString.lower(`decision`),_status)
}
    }
    

    
    /**
     * No arguments and a Boolean result; setMcpEnabled is the call that lowers a Boolean of the
     * same kind.
     */
    override fun `mcpEnabled`(): kotlin.Boolean =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_enabled(
        it,  _status)
}
        }.let {
            FfiConverterBoolean.lift(it)
        }

    /**
     * On success the lifted string is returned; native failures raise MemostException.
     */
    @Throws(MemostException::class)
    
    override fun `mcpInstallClaudeDesktop`(`bridgePath`: kotlin.String): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_install_claude_desktop(
        it,
        FfiConverterString.lower(`bridgePath`),  _status)
}
        }.let {
            FfiConverterString.lift(it)
        }

    /**
     * Argument order must match the native signature: handle, dir, bridgePath, then status.
     */
    @Throws(MemostException::class)
    
    override fun `mcpInstallClaudeDesktopIn`(`dir`: kotlin.String, `bridgePath`: kotlin.String): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_install_claude_desktop_in(
        it,
        FfiConverterString.lower(`dir`),FfiConverterString.lower(`bridgePath`),_status)
}
        }.let {
            FfiConverterString.lift(it)
        }

    /**
     * Only bridgePath is sent besides the handle; the lifted string is returned, and native
     * failures raise MemostException.
     */
    @Throws(MemostException::class)
    
    override fun `mcpInstallCodex`(`bridgePath`: kotlin.String): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_install_codex(
        it,
        FfiConverterString.lower(`bridgePath`),  _status)
}
        }.let {
            FfiConverterString.lift(it)
        }

    /**
     * Like the other variant taking a directory, this one lowers dir before bridgePath.
     */
    @Throws(MemostException::class)
    
    override fun `mcpInstallCodexIn`(`dir`: kotlin.String, `bridgePath`: kotlin.String): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_install_codex_in(
        it,
        FfiConverterString.lower(`dir`),FfiConverterString.lower(`bridgePath`),_status)
}
        }.let {
            FfiConverterString.lift(it)
        }

    
    /**
     * A Boolean query with no error type.
     */
    override fun `mcpIsRunning`(): kotlin.Boolean =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_is_running(
        it, _status)
}
        }.let {
            FfiConverterBoolean.lift(it)
        }

    
    /**
     * The id is lowered as a plain string, and no result is lifted.
     */
    override fun `mcpRemoveClient`(`id`: kotlin.String) =
        
    callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_remove_client(
        it,
        FfiConverterString.lower(`id`),_status)
}
    }
    

    
    /**
     * docId and selectionJson may each be null. FfiConverterOptionalString lowers each separately,
     * so null is encoded instead of rejected.
     */
    override fun `mcpSetFocus`(`vaultId`: kotlin.String, `docId`: kotlin.String?, `selectionJson`: kotlin.String?) =
        
    callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_set_focus(
        it,
        FfiConverterString.lower(`vaultId`),FfiConverterOptionalString.lower(`docId`),FfiConverterOptionalString.lower(`selectionJson`),_status)
}
    }
    

    
    /**
     * Takes one directory string; because the call uses uniffiRustCall, failures are not mapped to
     * MemostException.
     */
    override fun `mcpSetSocketDir`(`dir`: kotlin.String) =
        
    callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_set_socket_dir(
        it,
        FfiConverterString.lower(`dir`),_status)
}
    }
    

    /**
     * The listener object is converted by FfiConverterTypeMcpListener before the call; errors from
     * the start surface as MemostException.
     */
    @Throws(MemostException::class)
    
    override fun `mcpStart`(`listener`: McpListener) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_mcp_start(
        it,
        FfiConverterTypeMcpListener.lower(`listener`),_status)
}
    }
    

    /**
     * Four arguments are lowered in the native order path, kind, iosBookmark, name, and only
     * iosBookmark may be null. The new entry is lifted into VaultEntryFfi.
     */
    @Throws(MemostException::class)
    
    override fun `register`(`path`: kotlin.String, `kind`: kotlin.String, `iosBookmark`: kotlin.String?, `name`: kotlin.String): VaultEntryFfi =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_register(
        it,
        FfiConverterString.lower(`path`),FfiConverterString.lower(`kind`),FfiConverterOptionalString.lower(`iosBookmark`),FfiConverterString.lower(`name`),_status)
}
        }.let {
            FfiConverterTypeVaultEntryFfi.lift(it)
        }

    /**
     * The entry comes from a MemostApp lowered by its converter instead of from a path; the result
     * is lifted into VaultEntryFfi.
     */
    @Throws(MemostException::class)
    
    override fun `registerOpenVault`(`app`: MemostApp): VaultEntryFfi =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_register_open_vault(
        it,
        FfiConverterTypeMemostApp.lower(`app`),_status)
}
        }.let {
            FfiConverterTypeVaultEntryFfi.lift(it)
        }

    /**
     * Only the vault id is sent; errors surface as MemostException.
     */
    @Throws(MemostException::class)
    
    override fun `remove`(`vaultId`: kotlin.String) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_remove(
        it,
        FfiConverterString.lower(`vaultId`),_status)
}
    }
    

    
    /**
     * Takes no arguments and returns a Boolean; setSemanticEnabled has the matching Boolean setter
     * shape.
     */
    override fun `semanticEnabled`(): kotlin.Boolean =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_semantic_enabled(
        it,  _status)
}
        }.let {
            FfiConverterBoolean.lift(it)
        }

    
    /**
     * The result is optional, lifted into either SemanticStatusFfi or null.
     */
    override fun `semanticStatus`(`vaultId`: kotlin.String): SemanticStatusFfi? =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_semantic_status(
        it,
        FfiConverterString.lower(`vaultId`),  _status)
}
        }.let {
            FfiConverterOptionalTypeSemanticStatusFfi.lift(it)
        }

    /**
     * Like activeSession, but selected by vaultId; the returned value is lifted into a MemostApp.
     */
    @Throws(MemostException::class)
    
    override fun `session`(`vaultId`: kotlin.String): MemostApp =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_session(
        it,
        FfiConverterString.lower(`vaultId`),_status)
}
        }.let {
            FfiConverterTypeMemostApp.lift(it)
        }

    /**
     * Only the vault id is sent, no result is lifted, and errors surface as MemostException.
     */
    @Throws(MemostException::class)
    
    override fun `setActive`(`vaultId`: kotlin.String) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_set_active(
        it,
        FfiConverterString.lower(`vaultId`),_status)
}
    }
    

    /**
     * The settings value is lowered by FfiConverterTypeAiSpaceSettingsFfi, the converter that
     * aiSpaceSettings uses for lifting.
     */
    @Throws(MemostException::class)
    
    override fun `setAiSpaceSettings`(`vaultId`: kotlin.String, `settings`: AiSpaceSettingsFfi) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_set_ai_space_settings(
        it,
        FfiConverterString.lower(`vaultId`),FfiConverterTypeAiSpaceSettingsFfi.lower(`settings`),_status)
}
    }
    

    /**
     * name, icon and color are each optional and lowered separately, so any subset of them can be
     * null in one call.
     */
    @Throws(MemostException::class)
    
    override fun `setAppearance`(`vaultId`: kotlin.String, `name`: kotlin.String?, `icon`: kotlin.String?, `color`: kotlin.String?) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_set_appearance(
        it,
        FfiConverterString.lower(`vaultId`),FfiConverterOptionalString.lower(`name`),FfiConverterOptionalString.lower(`icon`),FfiConverterOptionalString.lower(`color`),_status)
}
    }
    

    /**
     * The flag is lowered by FfiConverterBoolean; errors surface as MemostException.
     */
    @Throws(MemostException::class)
    
    override fun `setMcpEnabled`(`enabled`: kotlin.Boolean) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_set_mcp_enabled(
        it,
        FfiConverterBoolean.lower(`enabled`),_status)
}
    }
    

    /**
     * The whole id list is lowered as one sequence by FfiConverterSequenceString, in the order
     * given.
     */
    @Throws(MemostException::class)
    
    override fun `setOrder`(`vaultIds`: List<kotlin.String>) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_set_order(
        it,
        FfiConverterSequenceString.lower(`vaultIds`),_status)
}
    }
    

    /**
     * The argument order is vaultId, path, kind, iosBookmark. register differs: it starts with
     * path and ends with name.
     */
    @Throws(MemostException::class)
    
    override fun `setPath`(`vaultId`: kotlin.String, `path`: kotlin.String, `kind`: kotlin.String, `iosBookmark`: kotlin.String?) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_set_path(
        it,
        FfiConverterString.lower(`vaultId`),FfiConverterString.lower(`path`),FfiConverterString.lower(`kind`),FfiConverterOptionalString.lower(`iosBookmark`),_status)
}
    }
    

    /**
     * The flag is lowered by FfiConverterBoolean, and no result is lifted.
     */
    @Throws(MemostException::class)
    
    override fun `setSemanticEnabled`(`enabled`: kotlin.Boolean) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_set_semantic_enabled(
        it,
        FfiConverterBoolean.lower(`enabled`),_status)
}
    }
    

    
    /**
     * spaces is lowered as a sequence of VaultPathFfi, and the result is an optional string.
     * Because the call uses uniffiRustCall, there is no MemostException path.
     */
    override fun `snapshotCheckDestination`(`outPath`: kotlin.String, `baseDir`: kotlin.String, `spaces`: List<VaultPathFfi>): kotlin.String? =
        callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_snapshot_check_destination(
        it,
        FfiConverterString.lower(`outPath`),FfiConverterString.lower(`baseDir`),FfiConverterSequenceTypeVaultPathFfi.lower(`spaces`),_status)
}
        }.let {
            FfiConverterOptionalString.lift(it)
        }

    /**
     * path and password both cross as plain strings. The outcome is a lifted Boolean, with
     * MemostException for native failures.
     */
    @Throws(MemostException::class)
    
    override fun `snapshotCheckSettingsPassword`(`path`: kotlin.String, `password`: kotlin.String): kotlin.Boolean =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_snapshot_check_settings_password(
        it,
        FfiConverterString.lower(`path`),FfiConverterString.lower(`password`),_status)
}
        }.let {
            FfiConverterBoolean.lift(it)
        }

    /**
     * Inserts vaultId between path and password in the native argument order.
     */
    @Throws(MemostException::class)
    
    override fun `snapshotCheckSpacePassword`(`path`: kotlin.String, `vaultId`: kotlin.String, `password`: kotlin.String): kotlin.Boolean =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_snapshot_check_space_password(
        it,
        FfiConverterString.lower(`path`),FfiConverterString.lower(`vaultId`),FfiConverterString.lower(`password`),_status)
}
        }.let {
            FfiConverterBoolean.lift(it)
        }

    /**
     * Five arguments are lowered in the order outPath, password, baseDir, spaces, appVersion; the
     * result is lifted into SnapshotCreatedFfi.
     */
    @Throws(MemostException::class)
    
    override fun `snapshotCreate`(`outPath`: kotlin.String, `password`: kotlin.String, `baseDir`: kotlin.String, `spaces`: List<VaultPathFfi>, `appVersion`: kotlin.String): SnapshotCreatedFfi =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_snapshot_create(
        it,
        FfiConverterString.lower(`outPath`),FfiConverterString.lower(`password`),FfiConverterString.lower(`baseDir`),FfiConverterSequenceTypeVaultPathFfi.lower(`spaces`),FfiConverterString.lower(`appVersion`),_status)
}
        }.let {
            FfiConverterTypeSnapshotCreatedFfi.lift(it)
        }

    /**
     * Takes only the path; the result is lifted into SnapshotInfoFfi.
     */
    @Throws(MemostException::class)
    
    override fun `snapshotInspect`(`path`: kotlin.String): SnapshotInfoFfi =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_snapshot_inspect(
        it,
        FfiConverterString.lower(`path`),_status)
}
        }.let {
            FfiConverterTypeSnapshotInfoFfi.lift(it)
        }

    /**
     * settingsPassword may be null. spaces carries SnapshotSpacePasswordFfi values while spacesNow
     * carries VaultPathFfi values, and each list is lowered by its own sequence converter.
     */
    @Throws(MemostException::class)
    
    override fun `snapshotRestore`(`path`: kotlin.String, `settingsPassword`: kotlin.String?, `spaces`: List<SnapshotSpacePasswordFfi>, `baseDir`: kotlin.String, `spacesNow`: List<VaultPathFfi>): SnapshotRestoredFfi =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_snapshot_restore(
        it,
        FfiConverterString.lower(`path`),FfiConverterOptionalString.lower(`settingsPassword`),FfiConverterSequenceTypeSnapshotSpacePasswordFfi.lower(`spaces`),FfiConverterString.lower(`baseDir`),FfiConverterSequenceTypeVaultPathFfi.lower(`spacesNow`),_status)
}
        }.let {
            FfiConverterTypeSnapshotRestoredFfi.lift(it)
        }

    /**
     * The settings password must be a non-null string here, unlike in snapshotRestore where it is
     * optional; names come back as a list of SnapshotSpaceNameFfi.
     */
    @Throws(MemostException::class)
    
    override fun `snapshotSpaceNames`(`path`: kotlin.String, `settingsPassword`: kotlin.String): List<SnapshotSpaceNameFfi> =
        callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_snapshot_space_names(
        it,
        FfiConverterString.lower(`path`),FfiConverterString.lower(`settingsPassword`),_status)
}
        }.let {
            FfiConverterSequenceTypeSnapshotSpaceNameFfi.lift(it)
        }

    
    /**
     * Has no arguments, no error type and no lifted result.
     */
    override fun `stopAllSync`() =
        
    callWithPointer {
    uniffiRustCall { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_stop_all_sync(
        it, _status)
}
    }
    

    /**
     * Only the vault id is sent; errors surface as MemostException.
     */
    @Throws(MemostException::class)
    
    override fun `touchOpened`(`vaultId`: kotlin.String) =
        
    callWithPointer {
    uniffiRustCallWithError(MemostException) { _status ->
    UniffiLib.INSTANCE.uniffi_memost_ffi_fn_method_memostvaults_touch_opened(
        it,
        FfiConverterString.lower(`vaultId`),_status)
}
    }
    

    companion object {

    }
}
