/*
 * Maps each exported symbol of the native memost_ffi library onto a Kotlin function through JNA,
 * and holds the single lazily loaded instance that every binding call goes through. A call lowers
 * its arguments into primitives, Pointers or RustBuffer.ByValue structs and passes a
 * UniffiRustCallStatus that the native side fills in. The value that comes back still has to be
 * lifted and, for buffers and objects, released. Object types follow a constructor, clone, method
 * and free cycle on one Pointer, while RustBuffer helpers and per-type future quartets support the
 * rest. Callback vtables are registered inside the lazy initializer, so they exist before any
 * caller can reach INSTANCE.
 */
package uniffi.memost_ffi

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

// JNA binding for the native memost_ffi library.
@Suppress("FunctionNaming", "FunctionParameterNaming", "LongParameterList", "TooGenericExceptionThrown")
internal interface UniffiLib : Library {
    /**
     * Both members start lazily, so the native library is not opened and no cleaner exists until
     * the first binding call needs one. Kotlin's default lazy mode is synchronized, so two threads
     * making their first native call at the same moment still load the library and register the
     * vtables only once.
     */
    companion object {
        // Loads the library once to verify its contract version and checksums, then loads the
        // binding itself and registers the callback vtables.
        internal val INSTANCE: UniffiLib by lazy {
            // Native.load resolves the platform file name through findLibraryName and throws
            // UnsatisfiedLinkError when the library can't be found. Because this runs inside lazy,
            // the error surfaces on the first read of INSTANCE. A failed lazy initializer stores
            // nothing, so every later read retries the whole load.
            val lib = Native.load(findLibraryName("memost_ffi"), IntegrityCheckingUniffiLib::class.java)
            // uniffiCheckContractApiVersion and uniffiCheckApiChecksums receive the narrow
            // IntegrityCheckingUniffiLib handle, not the full interface. If either throws, the
            // initializer stops here: lib1 is never bound, no vtable is registered and INSTANCE
            // keeps no value, so none of the functions declared below becomes reachable through
            // it.
            uniffiCheckContractApiVersion(lib)
            uniffiCheckApiChecksums(lib)
            // A second Native.load binds the same library under this full interface. JNA looks up
            // each declared function by its exact Kotlin name when that function is first invoked.
            // A name with no matching export therefore fails with UnsatisfiedLinkError at that
            // call, not at this load.
            val lib1 = Native.load(findLibraryName("memost_ffi"), UniffiLib::class.java)
            // The seven register calls give lib1 a vtable for each callback interface before lib1
            // is returned. Native functions that later receive a Long handle, such as
            // install_credential_store, coedit_open, sync_start, mcp_start or speechsession_start,
            // can reach Kotlin only through these vtables. For that reason registration has to
            // finish before any caller holds the instance.
            uniffiCallbackInterfaceCoEditListener.register(lib1)
            uniffiCallbackInterfaceCredentialStore.register(lib1)
            uniffiCallbackInterfaceDiscoveryProvider.register(lib1)
            uniffiCallbackInterfaceMcpListener.register(lib1)
            uniffiCallbackInterfacePlatformTextProvider.register(lib1)
            uniffiCallbackInterfaceSpeechListener.register(lib1)
            uniffiCallbackInterfaceSyncListener.register(lib1)
            // Only lib1, checked and registered, becomes INSTANCE. The integrity handle lib is
            // dropped once the checks pass and is not kept anywhere.
            lib1
        }

        /**
         * Created through UniffiCleaner.create() on first access and then shared through this
         * single field. As a separate lazy it is independent of INSTANCE: reading it neither opens
         * the native library nor runs the integrity checks.
         */
        internal val CLEANER: UniffiCleaner by lazy {
            UniffiCleaner.create()
        }
    }

    /**
     * Each function below maps one native symbol. Its Kotlin name must equal the exported name
     * exactly, and its parameter order and types must match the native signature, because JNA
     * builds the call from this declaration alone; a type mismatch corrupts arguments rather than
     * failing cleanly. The trailing uniffi_out_err is a Structure, which JNA passes by reference,
     * so the native side can write an error code and error buffer into it. The caller must read it
     * after every call before trusting the returned value.
     */
    fun uniffi_memost_ffi_fn_func_attachment_text_notices(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Callback interface objects such as a credential store cross the boundary as a Long handle,
     * not as a Pointer. The native side turns that handle into calls through the CredentialStore
     * vtable registered while INSTANCE was built, which is why the library must be fully
     * initialized before this call.
     */
    fun uniffi_memost_ffi_fn_func_install_credential_store(store: Long,uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_memost_ffi_fn_func_install_platform_text_provider(p: Long,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Strings and other compound values travel as RustBuffer.ByValue, a struct that JNA passes by
     * value. Under the UniFFI convention an argument buffer is handed over to the native side, so
     * the caller must not reuse or free it after the call. A returned buffer belongs to the caller
     * and must go to ffi_memost_ffi_rustbuffer_free once its contents have been read.
     */
    fun uniffi_memost_ffi_fn_func_mcp_registered_bridge(
        `configPath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * A Unit return reports failure only through uniffi_out_err. JNA gives no other signal, so a
     * caller that skips the status check treats a failed native call as success without noticing.
     */
    fun uniffi_memost_ffi_fn_func_remove_empty_default_vault_dir(`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Free functions like this one take no object pointer, only the status struct. They can be
     * called as soon as INSTANCE is loaded, before any object has been constructed.
     */
    fun uniffi_memost_ffi_fn_func_semantic_notices(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Booleans cross the boundary as a Byte in UniFFI's encoding, 0 for false and 1 for true. For
     * example, pausing lowers true to 1 before the call.
     */
    fun uniffi_memost_ffi_fn_func_set_background_extraction_paused(paused: Byte,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The Byte result is a lowered boolean: 1 lifts to true and 0 to false. It should be lifted
     * only after the status has been checked, because when the status reports an error the
     * returned byte carries no result.
     */
    fun uniffi_memost_ffi_fn_func_set_keychain_service(`name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_memost_ffi_fn_func_set_preferred_extraction_vault(`vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * set_user_home and set_keychain_service share one shape: a single string in and a lowered
     * boolean out. The path is lowered as an ordinary string, and JNA does no path checks of its
     * own before the native call.
     */
    fun uniffi_memost_ffi_fn_func_set_user_home(`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * None of the three speech free functions need an object. speech_notices returns a buffer the
     * caller must free, speech_shutdown reports only through the status struct, and
     * speech_supported returns a lowered boolean.
     */
    fun uniffi_memost_ffi_fn_func_speech_notices(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_func_speech_shutdown(uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_memost_ffi_fn_func_speech_supported(uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * vault_cloud_folder_kind and the vault_ free functions after it work from a path string
     * alone. They can therefore inspect a folder before any memostapp or memostvaults object
     * exists. Each answer is serialized into a RustBuffer that the caller lifts and then frees.
     */
    fun uniffi_memost_ffi_fn_func_vault_cloud_folder_kind(`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_func_vault_inspect_create_target(`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Buffer arguments are lowered independently and passed in declared order, with path before
     * phrase. Both have the same RustBuffer.ByValue type, so swapping them at a call site would
     * compile and link yet pass the wrong data.
     */
    fun uniffi_memost_ffi_fn_func_vault_inspect_join_target(
        `path`: RustBuffer.ByValue,
        `phrase`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Peeking, probing and scanning each return a caller-owned RustBuffer. A loop over many paths
     * must free one buffer per call, or every iteration leaks one native allocation.
     */
    fun uniffi_memost_ffi_fn_func_vault_peek_phrase(`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_func_vault_probe(`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_func_vault_role_locked(`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_func_vault_scan_base(`base`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_func_vault_stats_locked(
        `path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_func_vault_wrap_kind(`path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Each object type gets a clone, a free, one or more constructors and its methods. clone
     * returns a new Pointer to the same native object, and free releases one reference. Every
     * Pointer that comes from a constructor or clone must reach free exactly once: a skipped free
     * leaks the object, and an extra free releases a reference that someone else still holds.
     */
    fun uniffi_memost_ffi_fn_clone_embedmodelffi(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Pointer
    /**
     * free is the last use of the Pointer it receives. Any method called with that Pointer
     * afterwards acts on released native memory.
     */
    fun uniffi_memost_ffi_fn_free_embedmodelffi(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Constructors return a raw Pointer rather than a buffer. When the status reports an error,
     * the Pointer must be neither used nor freed.
     */
    fun uniffi_memost_ffi_fn_constructor_embedmodelffi_new(
        `configDir`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    /**
     * Methods take the object Pointer first, then their own arguments. A Pointer carries no type,
     * so JNA cannot catch a pointer of another object kind passed as ptr; it has to come from a
     * constructor or clone of this same type.
     */
    fun uniffi_memost_ffi_fn_method_embedmodelffi_cancel(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_memost_ffi_fn_method_embedmodelffi_delete(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * info and progress return their state in a fresh RustBuffer on every call. A caller that
     * polls progress on a timer must free each returned buffer, or each poll leaks one.
     */
    fun uniffi_memost_ffi_fn_method_embedmodelffi_info(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_embedmodelffi_progress(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * start_download, cancel and delete return Unit, so the status struct is their only result.
     */
    fun uniffi_memost_ffi_fn_method_embedmodelffi_start_download(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The memostapp group follows the same ownership rules as embedmodelffi. One Pointer per
     * object is passed as ptr to every method and stays valid until its matching free_memostapp
     * call.
     */
    fun uniffi_memost_ffi_fn_clone_memostapp(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_memost_ffi_fn_free_memostapp(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Two constructors build the same object type: new takes only configDir, and for_vault also
     * takes vaultId. Both return a Pointer released through free_memostapp, so the choice of
     * constructor does not change how the object is freed.
     */
    fun uniffi_memost_ffi_fn_constructor_memostapp_for_vault(
        `configDir`: RustBuffer.ByValue,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_memost_ffi_fn_constructor_memostapp_new(
        `configDir`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    /**
     * Long argument lists like this one depend only on position. email, ownerPassword, name,
     * deviceName and platform are all RustBuffer.ByValue, so the compiler cannot catch two of them
     * swapped, and the lowering side must follow this order exactly.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_account_add_as_owner(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `ownerPassword`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,
        `deviceName`: RustBuffer.ByValue,
        `platform`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * A collection such as paths is not passed element by element. It is serialized into one
     * RustBuffer whose layout must match what the native side reads.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_account_backup_eligibility(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `paths`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The account_ methods take email as the first argument after ptr, and it selects which
     * account a call acts on. Nothing in this interface keeps that email between calls, so each
     * call passes it again.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_account_backup_enabled(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_account_backup_forget(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_account_backup_list(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Int results map a 32-bit native integer, and Kotlin reads Int as signed. If the native value
     * is unsigned, a count above 2147483647 reads as negative; for example, 3000000000 arrives as
     * -1294967296. Counts below that limit read the same either way.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_account_backup_push(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `paths`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_account_claim_host(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_account_device_status(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_account_iap_context(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * transactions arrives as one serialized RustBuffer however many entries it holds, and the
     * answer is another RustBuffer. Neither direction has a separate count parameter; sizes live
     * inside the buffers.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_account_iap_submit(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `transactions`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_account_org_password(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_account_org_refresh(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_account_org_status(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_account_refresh(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_account_release_host(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_account_remove(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * on is lowered to 0 or 1 and placed after email. Putting them in the other order would place
     * a buffer struct where the native side expects a single byte.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_account_set_backup_enabled(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `on`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_account_set_org_password(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * accounts_json returns JSON text inside a RustBuffer, as get_settings_json does. Lifting
     * yields a Kotlin string that still needs parsing, because this interface hands back only the
     * raw text.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_accounts_json(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_add_folder_file(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,
        `attachmentId`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_all_strings(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * JSON payloads such as nodesJson are lowered as ordinary strings. This interface does no
     * parsing of its own, so any problem with the JSON can come back only through uniffi_out_err.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_append_transcript_paragraphs(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `attachmentId`: RustBuffer.ByValue,
        `nodesJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Counting methods like this return a plain Int directly, with no buffer to free. The status
     * must still be checked first, because on error the returned number is not a count.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_at_rest_legacy_count(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_at_rest_notice_key(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_attachment_index(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_attachment_live_ref_count(
        `ptr`: Pointer,
        `attId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_attachment_orphans(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_attachment_path(
        `ptr`: Pointer,
        `attachmentId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * attachment_pending, like the other is- or pending-style queries here, answers with a lowered
     * boolean Byte rather than a buffer.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_attachment_pending(
        `ptr`: Pointer,
        `attachmentId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * offset is declared Long and maxChars Int, so the native side takes a 64-bit integer and then
     * a 32-bit one. Declaring either with another width would misplace both values in the native
     * call.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_attachment_text(
        `ptr`: Pointer,
        `attId`: RustBuffer.ByValue,
        `offset`: Long,
        `maxChars`: Int,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_attachment_text_info(
        `ptr`: Pointer,
        `attId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_attachment_text_list(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_attachment_text_progress(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_available_locales(
        `ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * dest, baseDir and spaces are three buffers of identical type in a fixed order.
     * backup_run_now and backup_set_prefs also carry baseDir and spaces, but at other positions,
     * so each call site must follow its own signature and not a shared pattern.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_backup_check_destination(
        `ptr`: Pointer,
        `dest`: RustBuffer.ByValue,
        `baseDir`: RustBuffer.ByValue,
        `spaces`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Five string buffers go in and one lowered boolean comes out. password is the last buffer,
     * after point.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_backup_check_point_password(
        `ptr`: Pointer,
        `dest`: RustBuffer.ByValue,
        `deviceDir`: RustBuffer.ByValue,
        `vaultId`: RustBuffer.ByValue,
        `point`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_backup_note_locked(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_backup_points(
        `ptr`: Pointer,
        `dest`: RustBuffer.ByValue,
        `deviceDir`: RustBuffer.ByValue,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_backup_prefs(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Seven buffers in a row, from dest through homeSectionName, make this one of the longest
     * all-buffer signatures here. password and ownerPassword are adjacent and share a type, so
     * only their order tells the native side which is which.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_backup_restore_point(
        `ptr`: Pointer,
        `dest`: RustBuffer.ByValue,
        `deviceDir`: RustBuffer.ByValue,
        `vaultId`: RustBuffer.ByValue,
        `point`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,
        `ownerPassword`: RustBuffer.ByValue,
        `homeSectionName`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_backup_run_now(
        `ptr`: Pointer,
        `deviceLabel`: RustBuffer.ByValue,
        `baseDir`: RustBuffer.ByValue,
        `spaces`: RustBuffer.ByValue,
        `appVersion`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Mixed argument kinds sit side by side: enabled is a lowered boolean Byte, retentionDays a
     * 32-bit Int, and the rest are buffers. Each keeps its own slot, so a wrong width on any one
     * of them corrupts the call.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_backup_set_prefs(
        `ptr`: Pointer,
        `enabled`: Byte,
        `dest`: RustBuffer.ByValue,
        `retentionDays`: Int,
        `baseDir`: RustBuffer.ByValue,
        `spaces`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_backup_sources(
        `ptr`: Pointer,
        `dest`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_backup_status(
        `ptr`: Pointer,
        `spaces`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Like rebuild_index, this method takes only ptr and returns Unit. The status struct is the
     * only way a failure surfaces.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_bootstrap_index_if_needed(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_change_owner_password(
        `ptr`: Pointer,
        `newOwnerPassword`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * change_password takes old before new. Both are strings in buffers, so a swapped call would
     * link and run with the two roles reversed.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_change_password(
        `ptr`: Pointer,
        `old`: RustBuffer.ByValue,
        `new`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_check_space_integrity(
        `ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_clean_up_stray_note_files(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_clear_lock_diag(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Co-edit sessions are addressed by a Long sessionId rather than an object Pointer, so they
     * have no clone or free of their own. The id is a plain 64-bit number that is passed back
     * unchanged on each coedit_ call up to and including coedit_close.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_close(
        `ptr`: Pointer,
        `sessionId`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * incomingHlc is a 64-bit Long placed between two buffers. incomingHash and snapshot are both
     * RustBuffers, so reordering them compiles but hands the native side the wrong bytes.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_folded(
        `ptr`: Pointer,
        `sessionId`: Long,
        `incomingHash`: RustBuffer.ByValue,
        `incomingHlc`: Long,
        `snapshot`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Unlike the other coedit_ calls, this one takes several session ids serialized together in
     * one RustBuffer instead of a single Long. It answers with one lowered boolean for the whole
     * set.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_has_uncovered_own_ops(
        `ptr`: Pointer,
        `sessionIds`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_needs_fold(
        `ptr`: Pointer,
        `sessionId`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Unlike its coedit_ neighbours, this call is keyed by docId, a string buffer, rather than by
     * a Long sessionId. Its hash buffer and Long hlc have the same types as the incoming pair
     * given to coedit_folded.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_note_claim(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `hash`: RustBuffer.ByValue,
        `hlc`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * listener is a Long handle for a Kotlin CoEditListener object. The native side reaches it
     * through the CoEditListener vtable registered while INSTANCE was built. The result of opening
     * comes back serialized in a RustBuffer.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_open(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `schemaFp`: RustBuffer.ByValue,
        `listener`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * push_awareness and push_updates share one signature, a sessionId followed by a buffer of
     * updates. JNA cannot detect a call routed to the wrong one, since only the symbol name
     * separates them.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_push_awareness(
        `ptr`: Pointer,
        `sessionId`: Long,
        `updates`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_push_updates(
        `ptr`: Pointer,
        `sessionId`: Long,
        `updates`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * seeded and stamp_only both carry a lineage buffer. seeded puts an update before it, and
     * stamp_only puts a snapshot after it, so lineage sits in a different position in each.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_seeded(
        `ptr`: Pointer,
        `sessionId`: Long,
        `update`: RustBuffer.ByValue,
        `lineage`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_stamp_only(
        `ptr`: Pointer,
        `sessionId`: Long,
        `lineage`: RustBuffer.ByValue,
        `snapshot`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * sv is a buffer and the reply is another buffer, so each sync round trip allocates a fresh
     * native result that the caller must free.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_coedit_sync(
        `ptr`: Pointer,
        `sessionId`: Long,
        `sv`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_convert_late_legacy(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * dest is a second object passed as a raw Pointer beside ptr, so one call touches two native
     * objects. dest must be a live pointer of the kind the native function expects, and it must
     * not be freed while the call runs.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_copy_folder_to_vault(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,
        `dest`: Pointer,
        `homeSectionName`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The create_ functions return their result in a RustBuffer, which the caller lifts and frees.
     * A failed creation reports only through the status struct, and its returned buffer holds no
     * result.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_create_daily_note(
        `ptr`: Pointer,
        `title`: RustBuffer.ByValue,
        `folderName`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_create_database(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_create_document(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_create_folder(
        `ptr`: Pointer,
        `name`: RustBuffer.ByValue,
        `parentId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_create_inline_database(
        `ptr`: Pointer,
        `hostDocId`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_create_inline_spreadsheet(
        `ptr`: Pointer,
        `hostDocId`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,
        `sheetName`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * create_joining_vault adds a phrase buffer after path and password. create_vault and
     * create_vault_local take only path and password.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_create_joining_vault(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,
        `phrase`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_create_section(
        `ptr`: Pointer,
        `name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_create_spreadsheet(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,
        `sheetName`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_create_spreadsheet_from_body(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,
        `fileName`: RustBuffer.ByValue,
        `contentJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_create_subnote(
        `ptr`: Pointer,
        `parentId`: RustBuffer.ByValue,
        `title`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * create_vault and create_vault_local have identical signatures. Only the exported symbol
     * decides which native routine runs.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_create_vault(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_create_vault_local(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_current_locale(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_daily_folder(
        `ptr`: Pointer,
        `name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_dashboard_get(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * dashboard_query and dashboard_query_bucket share spec, edges and days in the same order, and
     * both return a buffer. As with other same-shaped pairs, the symbol name is all that separates
     * them.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_dashboard_query(
        `ptr`: Pointer,
        `spec`: RustBuffer.ByValue,
        `edges`: RustBuffer.ByValue,
        `days`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_dashboard_query_bucket(
        `ptr`: Pointer,
        `spec`: RustBuffer.ByValue,
        `edges`: RustBuffer.ByValue,
        `days`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * dashboard_save pairs the widgets buffer with a base buffer, in the way the save_ edit calls
     * further down pair content with base. The save returns Unit, so success shows only through
     * the status.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_dashboard_save(
        `ptr`: Pointer,
        `widgets`: RustBuffer.ByValue,
        `base`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Adopting a note returns a lowered boolean rather than Unit. The caller must lift that byte
     * after checking the status to learn the outcome.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_database_adopt_note(
        `ptr`: Pointer,
        `dbId`: RustBuffer.ByValue,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * create_row takes only dbId. create_row_at_top and create_row_with_value add colId and a JSON
     * valueJson and share one signature, so only the symbol name tells those two apart.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_database_create_row(
        `ptr`: Pointer,
        `dbId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_database_create_row_at_top(
        `ptr`: Pointer,
        `dbId`: RustBuffer.ByValue,
        `colId`: RustBuffer.ByValue,
        `valueJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_database_create_row_with_value(
        `ptr`: Pointer,
        `dbId`: RustBuffer.ByValue,
        `colId`: RustBuffer.ByValue,
        `valueJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_database_create_template(
        `ptr`: Pointer,
        `dbId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Schema edits such as delete_column, delete_option and delete_view take docId, while the row
     * calls above take dbId. Both are string buffers, so passing one where the other belongs still
     * links and runs.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_database_delete_column(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `colId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_database_delete_option(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `colId`: RustBuffer.ByValue,
        `optionId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_database_delete_view(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `viewId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_database_duplicate_row(
        `ptr`: Pointer,
        `rowId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_database_get(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `viewId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * limit is a RustBuffer here, not an Int. In UniFFI this is how optional or compound values
     * are lowered, so unlike the Int limit of search_attachments it cannot be passed as a bare
     * number.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_database_get_limited(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `viewId`: RustBuffer.ByValue,
        `limit`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * ids carries the complete ordering as one serialized list. The reorder_ calls further down
     * pass their lists the same way, each scoped by its own leading id or by none.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_database_reorder_rows(
        `ptr`: Pointer,
        `dbId`: RustBuffer.ByValue,
        `ids`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_database_reorder_views(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `ids`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_database_save_view(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `viewJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_database_set_row_value(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `colId`: RustBuffer.ByValue,
        `valueJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_database_set_schema(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `schemaJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_database_template(
        `ptr`: Pointer,
        `dbId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_delete_attachment(
        `ptr`: Pointer,
        `attachmentId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_delete_document(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Deleting a note with its attachments returns an Int count, while plain delete_document
     * returns Unit. Only this variant can report how much it removed.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_delete_document_with_attachments(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    /**
     * The plural deletes and moves take all their ids in one serialized buffer. A batch therefore
     * costs one native call and one status check, not one per document.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_delete_documents(
        `ptr`: Pointer,
        `docIds`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_delete_folder(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_delete_folder_file(
        `ptr`: Pointer,
        `fileId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_delete_section(
        `ptr`: Pointer,
        `sectionId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * delete_unused_attachment returns a per-item lowered boolean, and delete_unused_attachments
     * returns an Int total. Callers read the two results in different ways.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_delete_unused_attachment(
        `ptr`: Pointer,
        `attachmentId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_delete_unused_attachments(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_detach_subnote(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_dismiss_at_rest_notice(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_doc_access(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_doc_body_pending(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_doc_disk_stamp(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_doc_editors(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_doc_exclusive_attachments(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Versions are addressed by a 64-bit Long versionId, while documents use string ids in
     * buffers. restore_doc_version takes both, with docId as a buffer and versionId as a Long.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_doc_version_content(
        `ptr`: Pointer,
        `versionId`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_docs_with_tag(
        `ptr`: Pointer,
        `tag`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_document_meta(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_duplicate_document(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_empty_trash(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The three empty_trash functions take only ptr but return different things: empty_trash
     * returns nothing, empty_trash_and_count_waiting returns an Int, and empty_trash_progress
     * returns a buffer to free.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_empty_trash_and_count_waiting(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_empty_trash_progress(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_ensure_home_section(
        `ptr`: Pointer,
        `name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * previousOrder is a serialized buffer and the call returns Unit. Any effect of the call is
     * seen only through later reads such as list_sidebar_blocks.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_ensure_sidebar_blocks(
        `ptr`: Pointer,
        `previousOrder`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_ensure_sort_order(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The export_ calls take a destination path as a string and write nothing back into Kotlin. A
     * failure to write reaches the caller only through the status struct.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_export_attachment(
        `ptr`: Pointer,
        `attachmentId`: RustBuffer.ByValue,
        `destPath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_export_note(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `destPath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The fetch_ calls take the url as a plain string in a RustBuffer. Every JNA call blocks the
     * calling thread until the native function returns, so these should not run on a thread that
     * must stay responsive.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_fetch_bookmark_image(
        `ptr`: Pointer,
        `url`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_fetch_image(
        `ptr`: Pointer,
        `url`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_fetch_url_text(
        `ptr`: Pointer,
        `url`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_folder_access(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_folder_access_levels(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_forget_vault(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_get_backlinks(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_get_doc_properties(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_get_favorites(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_get_graph(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_get_settings_json(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_held_deletions(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_host_status(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_iap_apple_context(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_iap_apple_submit(
        `ptr`: Pointer,
        `transactions`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The bytes argument carries the full payload inside one RustBuffer, which is then handed to
     * the native side. import_attachment_from_path takes a source path instead, so the bytes
     * themselves never pass through this interface.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_import_attachment(
        `ptr`: Pointer,
        `name`: RustBuffer.ByValue,
        `bytes`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_import_attachment_from_path(
        `ptr`: Pointer,
        `name`: RustBuffer.ByValue,
        `srcPath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The _as variant puts an extra id buffer in front of name and srcPath. All three are strings,
     * so their order alone carries their meaning.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_import_attachment_from_path_as(
        `ptr`: Pointer,
        `id`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,
        `srcPath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The import_ functions that take srcPath and folderId share one shape and differ only by
     * symbol. import_html and import_path add a third buffer at the end, named choice in one and
     * htmlChoice in the other.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_import_enex(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_import_epub(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_import_html(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,
        `choice`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_import_jwpub(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_import_markdown(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_import_note(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Three include flags follow the two buffers, each as a separate lowered boolean in the order
     * includeImages, includeFiles, includeUnlinked. tzOffsetMinutes is a signed Int, so a negative
     * offset such as -300 passes through unchanged.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_import_notion(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,
        `includeImages`: Byte,
        `includeFiles`: Byte,
        `includeUnlinked`: Byte,
        `tzOffsetMinutes`: Int,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_import_path(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,
        `htmlChoice`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * import_plan takes a source path with no folderId and returns a buffer. notion_plan has the
     * same shape.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_import_plan(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_import_pptx(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * import_vault takes two password buffers, password and then ownerPassword, followed by
     * homeSectionName. backup_restore_point uses the same relative order for those three.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_import_vault(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,
        `ownerPassword`: RustBuffer.ByValue,
        `homeSectionName`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_inline_database_hosts(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_is_org_vault(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * is_unlocked takes only ptr and returns a lowered boolean. Lift it only after the status
     * check.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_is_unlocked(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_join_cancel(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_join_existing_vault(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The _signed variants repeat the plain call's arguments and append a password buffer. Each is
     * a separate export, so switching a caller between them changes both the symbol and the
     * argument count.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_join_request_respond(
        `ptr`: Pointer,
        `reqId`: RustBuffer.ByValue,
        `approve`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_join_request_respond_signed(
        `ptr`: Pointer,
        `reqId`: RustBuffer.ByValue,
        `approve`: Byte,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_join_requests(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * join_send and join_send_from_backup have identical signatures with six buffers. Only the
     * exported name decides which runs, and discovery is the last buffer in both.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_join_send(
        `ptr`: Pointer,
        `phrase`: RustBuffer.ByValue,
        `ownerPassword`: RustBuffer.ByValue,
        `email`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,
        `deviceName`: RustBuffer.ByValue,
        `discovery`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_join_send_from_backup(
        `ptr`: Pointer,
        `phrase`: RustBuffer.ByValue,
        `ownerPassword`: RustBuffer.ByValue,
        `email`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,
        `deviceName`: RustBuffer.ByValue,
        `discovery`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_join_status(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_join_stop(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The list_ calls with no argument besides ptr each return a fresh RustBuffer. Repeated
     * listing allocates a new native buffer every time, and each must be freed.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_list_all_folder_files(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_conflicted_docs(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_database_ids(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_doc_versions(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_documents(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_folder_files(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_folders(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_note_children(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_sections(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_sidebar_blocks(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_spreadsheet_ids(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_spreadsheets(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * query, sort and limit are all buffers, so none of them can be passed as a bare primitive.
     * Each goes through its own lowering before the call.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_list_tags(
        `ptr`: Pointer,
        `query`: RustBuffer.ByValue,
        `sort`: RustBuffer.ByValue,
        `limit`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * includeDone is a lowered boolean: 1 asks with done tasks included and 0 without.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_list_tasks(
        `ptr`: Pointer,
        `includeDone`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_list_trash(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * load_document and load_document_for_edit take the same single docId and return a buffer.
     * They are distinct exports whose results may differ in content, and only the symbol chooses
     * between them.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_load_document(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_load_document_for_edit(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_load_spreadsheet_for_edit(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_lock(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_lock_diag(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * This query returns a lowered boolean with no arguments besides ptr.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_manifest_fold_blocked(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_mark_sync_deleted_seen(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_migrate_attachments_to_plaintext(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * move_document takes one docId while move_documents takes a serialized list. Both end with
     * the target folderId buffer.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_move_document(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_move_documents(
        `ptr`: Pointer,
        `docIds`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_move_folder(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,
        `parentId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_move_folder_file(
        `ptr`: Pointer,
        `fileId`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_note_cards(
        `ptr`: Pointer,
        `docIds`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_notion_import_progress(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_notion_plan(
        `ptr`: Pointer,
        `srcPath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_org_enforce(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_org_forget_share(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_org_password(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_org_push_share(
        `ptr`: Pointer,
        `members`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_org_refresh(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_org_status(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_pptx_import_available(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_pro_claim_host(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_pro_clear(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * pro_login passes email and password as string buffers, and the reply comes back in another
     * buffer. That reply buffer must be freed after lifting like any other.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_pro_login(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_pro_pair_poll(
        `ptr`: Pointer,
        `userCode`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_pro_pair_start(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_pro_pair_start_fresh(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_pro_refresh(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_pro_release_host(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_pro_status(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_pro_verify(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `token`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * purge_sync_deleted and restore_sync_deleted both take a serialized list of ids and return an
     * Int. As with the other counts, the number is valid only when the status reports success.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_purge_sync_deleted(
        `ptr`: Pointer,
        `ids`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    /**
     * The whole attachment comes back in one RustBuffer. Its full size sits in native memory, and
     * again in Kotlin after lifting, until the buffer is freed.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_read_attachment(
        `ptr`: Pointer,
        `attachmentId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_rebuild_index(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_regenerate_key_phrase(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * changesJson is the third buffer after docId and attachmentId, the same positions used by
     * append_transcript_paragraphs.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_relabel_transcript_speakers(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `attachmentId`: RustBuffer.ByValue,
        `changesJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * relocate_index and set_index_base_dir both take a single baseDir string buffer and return
     * Unit.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_relocate_index(
        `ptr`: Pointer,
        `baseDir`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_remember_password(
        `ptr`: Pointer,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_removal_verification(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_remove_favorite(
        `ptr`: Pointer,
        `id`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_removed_and_verified(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * The rename_ calls take an id buffer followed by the new name or title buffer. Both are
     * strings, so swapping them would rename with the id as the new text.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_rename_document(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `title`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_rename_folder(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_rename_folder_file(
        `ptr`: Pointer,
        `fileId`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Each reorder_ call sends its full list of ids in one buffer, scoped by a leading folderId or
     * parentId where the signature has one. reorder_sections and reorder_sidebar_blocks take the
     * list alone.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_reorder_documents(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,
        `ids`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_reorder_folders(
        `ptr`: Pointer,
        `parentId`: RustBuffer.ByValue,
        `ids`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_reorder_note_children(
        `ptr`: Pointer,
        `parentId`: RustBuffer.ByValue,
        `ids`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_reorder_sections(
        `ptr`: Pointer,
        `ids`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_reorder_sidebar_blocks(
        `ptr`: Pointer,
        `ids`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * containerId scopes the reorder, and items is a serialized buffer rather than a list of plain
     * ids.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_reorder_sidebar_children(
        `ptr`: Pointer,
        `containerId`: RustBuffer.ByValue,
        `items`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * replace_attachment carries the new bytes in a RustBuffer, the same way import_attachment
     * does. The whole payload crosses the boundary in one call.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_replace_attachment(
        `ptr`: Pointer,
        `attachmentId`: RustBuffer.ByValue,
        `bytes`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_replace_late_legacy_manifest(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_require_add_beside(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_reset_editing(
        `ptr`: Pointer,
        `docIds`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * apply is a lowered boolean and the result is an Int. Both a 0 and a 1 argument return a
     * count, and the status still decides whether that count is valid.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_resolve_held_deletions(
        `ptr`: Pointer,
        `apply`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    /**
     * Restoring returns a lowered boolean. docId is a buffer and versionId a 64-bit Long, in that
     * order.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_restore_doc_version(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `versionId`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_restore_document(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_restore_folder(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_restore_folder_file(
        `ptr`: Pointer,
        `fileId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * sinceEpochMs is a 64-bit Long. If it holds epoch milliseconds as its name says, a value in
     * seconds would be read as far too early: 1,700,000,000 read as milliseconds is only about
     * 19.7 days after the epoch.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_restore_severed_attachments(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `sinceEpochMs`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_restore_sync_deleted(
        `ptr`: Pointer,
        `ids`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_row_database_id(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_row_database_ids(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * save_document returns Unit, while the _edit variants add a base buffer and return a
     * RustBuffer result. A caller switching to an _edit call must start freeing that returned
     * buffer.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_save_document(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,
        `title`: RustBuffer.ByValue,
        `contentJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_save_document_body_edit(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `contentJson`: RustBuffer.ByValue,
        `base`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The stamped body edit extends the plain body edit with a Long sessionId, of the same width
     * as the coedit_ calls, and with lineage and snapshot buffers. All four of the plain call's
     * first arguments keep their positions.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_save_document_body_edit_stamped(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `contentJson`: RustBuffer.ByValue,
        `base`: RustBuffer.ByValue,
        `sessionId`: Long,
        `lineage`: RustBuffer.ByValue,
        `snapshot`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_save_document_edit(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `folderId`: RustBuffer.ByValue,
        `title`: RustBuffer.ByValue,
        `contentJson`: RustBuffer.ByValue,
        `base`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_save_spreadsheet_edit(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `contentJson`: RustBuffer.ByValue,
        `base`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * search takes only a query buffer. search_attachments adds an Int limit and a scope buffer,
     * and search_with_attachments takes two separate Int limits, noteLimit before attachmentLimit.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_search(
        `ptr`: Pointer,
        `query`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_search_attachments(
        `ptr`: Pointer,
        `ftsQuery`: RustBuffer.ByValue,
        `limit`: Int,
        `scope`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_search_with_attachments(
        `ptr`: Pointer,
        `ftsQuery`: RustBuffer.ByValue,
        `noteLimit`: Int,
        `attachmentLimit`: Int,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * paths is a serialized list and the result is a buffer. security_migrate_open_vault takes no
     * arguments besides ptr.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_security_migrate_on_start(
        `ptr`: Pointer,
        `paths`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_security_migrate_open_vault(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_set_default_account(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_disconnecting_account(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_doc_properties(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `propertiesJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * open is a lowered boolean after docId. The same method covers both states by passing 1 or 0.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_set_editing_doc(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `open`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_favorites(
        `ptr`: Pointer,
        `favorites`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_host_account(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_index_base_dir(
        `ptr`: Pointer,
        `baseDir`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_join_account(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * set_locale and set_system_locale have identical signatures with one tag buffer. Only the
     * symbol separates them.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_set_locale(
        `ptr`: Pointer,
        `tag`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * set_note_parent returns a lowered boolean rather than Unit, so its outcome is read from the
     * byte after the status check.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_set_note_parent(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `parentId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_set_org_password(
        `ptr`: Pointer,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_org_vault(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,
        `on`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_refuse_foreign_spaces(
        `ptr`: Pointer,
        `on`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_settings_json(
        `ptr`: Pointer,
        `settingsJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Intervals are passed as a signed 32-bit Int of seconds. The largest value this type can
     * carry is 2147483647, about 68 years.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_set_sync_co_edit_interval_secs(
        `ptr`: Pointer,
        `secs`: Int,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_sync_host(
        `ptr`: Pointer,
        `on`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_sync_host_max_sessions(
        `ptr`: Pointer,
        `n`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * port is a Short, Kotlin's signed 16-bit type. A port above 32767 must be passed as its
     * wrapped value: 50000 lowers to -15536, since 50000 - 65536 = -15536.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_set_sync_host_port(
        `ptr`: Pointer,
        `port`: Short,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The ignore patterns travel as one serialized buffer. sync_ignore_patterns and
     * sync_ignore_defaults return theirs the same way.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_set_sync_ignore_patterns(
        `ptr`: Pointer,
        `patterns`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_sync_interval_secs(
        `ptr`: Pointer,
        `secs`: Int,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_sync_wan_enabled(
        `ptr`: Pointer,
        `enabled`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_sync_wan_server(
        `ptr`: Pointer,
        `server`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_set_system_locale(
        `ptr`: Pointer,
        `tag`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * taskKey, expectedText and the checked flag follow docId, and the result is a lowered
     * boolean. That byte must be lifted after the status check to learn the outcome.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_set_task_checked(
        `ptr`: Pointer,
        `docId`: RustBuffer.ByValue,
        `taskKey`: RustBuffer.ByValue,
        `expectedText`: RustBuffer.ByValue,
        `checked`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_set_vault_backup_enabled(
        `ptr`: Pointer,
        `on`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_severed_attachment_events(
        `ptr`: Pointer,
        `sinceEpochMs`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_space_password_change(
        `ptr`: Pointer,
        `old`: RustBuffer.ByValue,
        `new`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * suggested_host_max_sessions returns a buffer, while sync_host_max_sessions returns a Byte.
     * Lifting differs between them even though their names are close.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_suggested_host_max_sessions(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_sync_activity(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * addr is a string buffer, and the result is a lowered boolean that tells the caller whether
     * the peer was added.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_sync_add_peer(
        `ptr`: Pointer,
        `addr`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_sync_co_edit_interval_secs(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    /**
     * limit is a plain Int here, not a buffer.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_sync_deleted_docs(
        `ptr`: Pointer,
        `limit`: Int,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_sync_deleted_unseen(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_sync_ever_completed(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_sync_host(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * The session limit comes back as a Byte, which Kotlin reads as signed. If the native value is
     * unsigned, 200 would appear as -56 until converted with toUByte().
     */
    fun uniffi_memost_ffi_fn_method_memostapp_sync_host_max_sessions(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * The port returns as a signed Short. A stored 50000 reads as -15536, and toUShort() or a
     * 0xFFFF mask restores 50000.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_sync_host_port(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Short
    fun uniffi_memost_ffi_fn_method_memostapp_sync_ignore_defaults(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_sync_ignore_patterns(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_sync_interval_secs(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_sync_is_running(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * sync_start returns a Short, the same 16-bit width as sync_host_port, so the same unsigned
     * conversion applies to it. listener is a Long handle reached through the SyncListener vtable.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_sync_start(
        `ptr`: Pointer,
        `deviceName`: RustBuffer.ByValue,
        `manualPeers`: RustBuffer.ByValue,
        `listener`: Long,
        `discovery`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Short
    /**
     * sync_status and sync_status_full take only ptr and return separate buffers. Each call
     * allocates a new buffer to free.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_sync_status(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_sync_status_full(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Stopping is either one call or a pair. sync_stop_finish is the only stop call that takes an
     * argument, a 64-bit budgetMs.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_sync_stop(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_sync_stop_begin(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_sync_stop_finish(
        `ptr`: Pointer,
        `budgetMs`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_sync_wan_enabled(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_sync_wan_server(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_t(
        `ptr`: Pointer,
        `key`: RustBuffer.ByValue,
        `argsJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * remember is a lowered boolean after path and password. unlock_cached and unlock_device take
     * path alone.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_unlock(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,
        `remember`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_unlock_cached(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_unlock_device(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_update_folder(
        `ptr`: Pointer,
        `folderId`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,
        `icon`: RustBuffer.ByValue,
        `description`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_account(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_account_state(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The five arguments after ptr are all string buffers in a fixed order. vault_adopt_identity
     * and vault_claim_identity_as_owner take four buffers, but with name first and email second.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_vault_add_account_as_owner(
        `ptr`: Pointer,
        `ownerPassword`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,
        `deviceName`: RustBuffer.ByValue,
        `platform`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_add_participant(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_adopt_identity(
        `ptr`: Pointer,
        `name`: RustBuffer.ByValue,
        `email`: RustBuffer.ByValue,
        `deviceName`: RustBuffer.ByValue,
        `platform`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_adopt_space_password(
        `ptr`: Pointer,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_backup_eligibility(
        `ptr`: Pointer,
        `paths`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_backup_enabled(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_vault_backup_forget(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_backup_list(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_backup_push(
        `ptr`: Pointer,
        `paths`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_vault_claim_identity_as_owner(
        `ptr`: Pointer,
        `name`: RustBuffer.ByValue,
        `email`: RustBuffer.ByValue,
        `deviceName`: RustBuffer.ByValue,
        `platform`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_clear_account(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * deviceId comes before password, and both are strings. vault_remove_device uses the same
     * order.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_vault_confirm_device(
        `ptr`: Pointer,
        `deviceId`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_confirm_owner_fingerprint(
        `ptr`: Pointer,
        `fingerprint`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The fingerprint queries each take only ptr and return a buffer.
     * vault_confirm_owner_fingerprint and vault_repin_owner_key take a fingerprint back as a
     * single string buffer.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_vault_device_key_fingerprint(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_devices_trust(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_effective_account(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * vault_id and vault_path each return a fresh buffer per call, which must be freed even when
     * it is read only for comparison.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_vault_id(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_identity_deferred(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_vault_inspect_join_target_for_grant(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_key_phrase(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_local_identity(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_needs_space_password(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_vault_override_owner_key(
        `ptr`: Pointer,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_own_owner_key_fingerprint(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_owner_key_candidates(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_owner_key_fingerprint(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_owner_key_unpublished(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_vault_path(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_pending_device_confirmations(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_publish_owner_key(
        `ptr`: Pointer,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_refresh_this_device(
        `ptr`: Pointer,
        `deviceName`: RustBuffer.ByValue,
        `platform`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_reject_device(
        `ptr`: Pointer,
        `deviceId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_remove_device(
        `ptr`: Pointer,
        `deviceId`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * vault_remove_devices takes a serialized list of device ids plus a password and returns an
     * Int count. The singular vault_remove_device returns Unit.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_vault_remove_devices(
        `ptr`: Pointer,
        `deviceIds`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_vault_remove_user(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * This _signed variant appends a password buffer after email, as the other _signed calls do
     * after their own arguments.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_vault_remove_user_signed(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_removed_notice_key(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_repin_owner_key(
        `ptr`: Pointer,
        `fingerprint`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_restore_apply_defaults(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_roster_for_review(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_self_removed_by_roster(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostapp_vault_set_account(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,
        `email`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_set_default_grant(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `level`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_set_default_grant_signed(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `level`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_set_section_grant(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `sectionId`: RustBuffer.ByValue,
        `level`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_set_section_grant_signed(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `sectionId`: RustBuffer.ByValue,
        `level`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_set_user_role(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `role`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostapp_vault_set_user_role_signed(
        `ptr`: Pointer,
        `email`: RustBuffer.ByValue,
        `role`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * days is a signed 32-bit Int.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_vault_stale_devices(
        `ptr`: Pointer,
        `days`: Int,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * includeDiskUsage is a lowered boolean. Passing 0 or 1 selects between two forms of the same
     * stats call.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_vault_stats(
        `ptr`: Pointer,
        `includeDiskUsage`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostapp_vault_trust_state(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * vault_unshared_changes returns a plain Int with no buffer to free.
     */
    fun uniffi_memost_ffi_fn_method_memostapp_vault_unshared_changes(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostapp_vault_users(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * memostvaults objects follow the same clone, free and constructor rules, each Pointer
     * released exactly once through free_memostvaults.
     */
    fun uniffi_memost_ffi_fn_clone_memostvaults(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_memost_ffi_fn_free_memostvaults(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The memostvaults, speechmodels and embedmodelffi constructors each take a single configDir
     * buffer, like memostapp_new.
     */
    fun uniffi_memost_ffi_fn_constructor_memostvaults_new(
        `configDir`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    /**
     * active_session returns a raw Pointer to an object reference. The caller owns it and releases
     * it through that object type's free function.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_active_session(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_memost_ffi_fn_method_memostvaults_active_vault_id(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * app is a second object passed as a raw Pointer after the vaultId buffer. It must be a live
     * object Pointer for the duration of the call.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_adopt(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,
        `app`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostvaults_ai_space_settings(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_cli_bin_on_path(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * Deleting the semantic index returns an Int, read like the other counts only after a
     * successful status.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_delete_semantic_index(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun uniffi_memost_ffi_fn_method_memostvaults_entry(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * has_cached_password takes a vaultId and returns a lowered boolean.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_has_cached_password(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostvaults_install_agent_skill(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * helperPath is a string buffer, and the result is a buffer to lift and free.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_install_cli_symlink(
        `ptr`: Pointer,
        `helperPath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_list(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * limit is a plain Int after the vaultId buffer, unlike the buffer-typed limits elsewhere.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_activity(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,
        `limit`: Int,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_claude_code_command(
        `ptr`: Pointer,
        `bridgePath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_client_usage(
        `ptr`: Pointer,
        `clientId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_clients(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_decide_client(
        `ptr`: Pointer,
        `id`: RustBuffer.ByValue,
        `decision`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_enabled(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_install_claude_desktop(
        `ptr`: Pointer,
        `bridgePath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The _in variants insert a dir buffer before bridgePath. Both arguments are strings, so
     * swapping them would still link and run.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_install_claude_desktop_in(
        `ptr`: Pointer,
        `dir`: RustBuffer.ByValue,
        `bridgePath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_install_codex(
        `ptr`: Pointer,
        `bridgePath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_install_codex_in(
        `ptr`: Pointer,
        `dir`: RustBuffer.ByValue,
        `bridgePath`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_is_running(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_remove_client(
        `ptr`: Pointer,
        `id`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * selectionJson is passed as a string after vaultId and docId.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_set_focus(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,
        `docId`: RustBuffer.ByValue,
        `selectionJson`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_set_socket_dir(
        `ptr`: Pointer,
        `dir`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * mcp_start takes a Long handle reached through the McpListener vtable registered during
     * INSTANCE setup.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_mcp_start(
        `ptr`: Pointer,
        `listener`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * register and set_path both carry path, kind and iosBookmark in that order. register appends
     * name and returns a buffer, while set_path puts vaultId first and returns Unit.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_register(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,
        `kind`: RustBuffer.ByValue,
        `iosBookmark`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * register_open_vault takes an app object Pointer instead of path strings and returns a
     * buffer.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_register_open_vault(
        `ptr`: Pointer,
        `app`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_remove(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostvaults_semantic_enabled(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun uniffi_memost_ffi_fn_method_memostvaults_semantic_status(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * session returns a raw object Pointer for the given vaultId. The caller owns the returned
     * reference and must release it once.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_session(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun uniffi_memost_ffi_fn_method_memostvaults_set_active(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostvaults_set_ai_space_settings(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,
        `settings`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * name, icon and color follow vaultId as three string buffers.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_set_appearance(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,
        `name`: RustBuffer.ByValue,
        `icon`: RustBuffer.ByValue,
        `color`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostvaults_set_mcp_enabled(
        `ptr`: Pointer,
        `enabled`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostvaults_set_order(
        `ptr`: Pointer,
        `vaultIds`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostvaults_set_path(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,
        `path`: RustBuffer.ByValue,
        `kind`: RustBuffer.ByValue,
        `iosBookmark`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostvaults_set_semantic_enabled(
        `ptr`: Pointer,
        `enabled`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The snapshot_ calls are methods on the vault collection, not on a single memostapp object.
     * They take explicit paths and passwords as buffers.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_snapshot_check_destination(
        `ptr`: Pointer,
        `outPath`: RustBuffer.ByValue,
        `baseDir`: RustBuffer.ByValue,
        `spaces`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_snapshot_check_settings_password(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * Both password checks return a lowered boolean. The space check adds a vaultId buffer between
     * path and password.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_snapshot_check_space_password(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,
        `vaultId`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * outPath and password come first, then baseDir, spaces and appVersion. The same baseDir and
     * spaces buffers appear, in the other order, in snapshot_restore.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_snapshot_create(
        `ptr`: Pointer,
        `outPath`: RustBuffer.ByValue,
        `password`: RustBuffer.ByValue,
        `baseDir`: RustBuffer.ByValue,
        `spaces`: RustBuffer.ByValue,
        `appVersion`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_snapshot_inspect(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * spaces and spacesNow are separate buffers of the same type, and baseDir sits between them.
     * Their positions alone distinguish them.
     */
    fun uniffi_memost_ffi_fn_method_memostvaults_snapshot_restore(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,
        `settingsPassword`: RustBuffer.ByValue,
        `spaces`: RustBuffer.ByValue,
        `baseDir`: RustBuffer.ByValue,
        `spacesNow`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_snapshot_space_names(
        `ptr`: Pointer,
        `path`: RustBuffer.ByValue,
        `settingsPassword`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_memostvaults_stop_all_sync(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_memostvaults_touch_opened(
        `ptr`: Pointer,
        `vaultId`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * speechmodels objects use the same clone and free pairing, with the Pointer freed through
     * free_speechmodels.
     */
    fun uniffi_memost_ffi_fn_clone_speechmodels(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_memost_ffi_fn_free_speechmodels(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_memost_ffi_fn_constructor_speechmodels_new(
        `configDir`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    /**
     * catalog and speaker_model take only ptr and return buffers.
     */
    fun uniffi_memost_ffi_fn_method_speechmodels_catalog(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_speechmodels_delete_model(
        `ptr`: Pointer,
        `id`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_speechmodels_download_cancel(
        `ptr`: Pointer,
        `id`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Each progress read returns a fresh buffer, so polling must free one buffer per read.
     */
    fun uniffi_memost_ffi_fn_method_speechmodels_download_progress(
        `ptr`: Pointer,
        `id`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_speechmodels_download_start(
        `ptr`: Pointer,
        `id`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    fun uniffi_memost_ffi_fn_method_speechmodels_model_path(
        `ptr`: Pointer,
        `id`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun uniffi_memost_ffi_fn_method_speechmodels_speaker_model(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * speechsession objects follow the same clone and free rules.
     */
    fun uniffi_memost_ffi_fn_clone_speechsession(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_memost_ffi_fn_free_speechsession(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Unlike the other constructors, this one takes a Long listener handle, so the session is
     * created already linked to a Kotlin SpeechListener. The vtable that handle needs is
     * registered during INSTANCE setup, before any constructor can be reached.
     */
    fun uniffi_memost_ffi_fn_constructor_speechsession_start(
        `modelPath`: RustBuffer.ByValue,
        `language`: RustBuffer.ByValue,
        `speakerModelPath`: RustBuffer.ByValue,
        `listener`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    /**
     * cancel, finish and flush_chunk take only ptr and return Unit.
     */
    fun uniffi_memost_ffi_fn_method_speechsession_cancel(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_memost_ffi_fn_method_speechsession_finish(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    fun uniffi_memost_ffi_fn_method_speechsession_flush_chunk(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * held is a lowered boolean.
     */
    fun uniffi_memost_ffi_fn_method_speechsession_hold(
        `ptr`: Pointer,
        `held`: Byte,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Each batch of samples is serialized into one RustBuffer per call and handed to the native
     * side.
     */
    fun uniffi_memost_ffi_fn_method_speechsession_push_samples(
        `ptr`: Pointer,
        `samples`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * queued returns a 32-bit Int, while unsegmented_samples returns a 64-bit Long.
     */
    fun uniffi_memost_ffi_fn_method_speechsession_queued(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus): Int
    fun uniffi_memost_ffi_fn_method_speechsession_unsegmented_samples(`ptr`: Pointer,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    /**
     * timeoutMs is a signed 32-bit Int, so one wait can be asked for at most 2147483647 ms, about
     * 24.8 days. The result is a lowered boolean, and JNA blocks the calling thread for as long as
     * the native call lasts.
     */
    fun uniffi_memost_ffi_fn_method_speechsession_wait_idle(
        `ptr`: Pointer,
        `timeoutMs`: Int,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * Allocates a native RustBuffer with room for size bytes. The caller owns it until it is
     * either passed as an argument, which hands it over, or released through rustbuffer_free.
     */
    fun ffi_memost_ffi_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Copies the bytes described by a ForeignBytes struct into a new native RustBuffer. The Kotlin
     * memory behind ForeignBytes only needs to stay valid for the duration of this call.
     */
    fun ffi_memost_ffi_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Releases a buffer exactly once. Every RustBuffer returned by a function above ends here
     * after lifting, unless it is passed on as an argument, which transfers ownership instead.
     */
    fun ffi_memost_ffi_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * reserve consumes buf and returns a buffer with at least additional more bytes of room. Only
     * the returned struct may be used or freed afterwards. For example, a buffer holding 10 bytes
     * reserved with additional 20 comes back able to hold at least 30.
     */
    fun ffi_memost_ffi_rustbuffer_reserve(
        `buf`: RustBuffer.ByValue,
        `additional`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Each async return type has four functions. poll registers callback with callbackData, and
     * the native side invokes that callback with a poll code once the future can make progress.
     * When the code signals ready, complete_ reads the result and status. free_ must follow in
     * every case, including after cancel_.
     */
    fun ffi_memost_ffi_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    /**
     * cancel_ takes no status struct and returns nothing. It asks the future to stop, but the
     * handle must still be passed to free_ afterwards.
     */
    fun ffi_memost_ffi_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    /**
     * free_ is the last use of a future handle. Any poll, complete or cancel call with that handle
     * afterwards refers to released native state.
     */
    fun ffi_memost_ffi_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * u8 and i8 futures both complete as a Kotlin Byte, so the signed/unsigned difference lives
     * only in the symbol name. A u8 result of 255 arrives as -1 and needs toUByte() to read back
     * as 255.
     */
    fun ffi_memost_ffi_rust_future_complete_u8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun ffi_memost_ffi_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun ffi_memost_ffi_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_u16(`handle`: Long,
    ): Unit
    /**
     * u16 completes as a signed Short, so 65535 arrives as -1 and 40000 as -25536.
     */
    fun ffi_memost_ffi_rust_future_complete_u16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Short
    fun ffi_memost_ffi_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_complete_i16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Short
    fun ffi_memost_ffi_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_u32(`handle`: Long,
    ): Unit
    /**
     * u32 completes as a signed Int, so 4294967295 arrives as -1 and needs toUInt().
     */
    fun ffi_memost_ffi_rust_future_complete_u32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun ffi_memost_ffi_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_complete_i32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun ffi_memost_ffi_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_u64(`handle`: Long,
    ): Unit
    /**
     * u64 completes as a signed Long, so any value at or above 2^63 reads as negative; 2^63 itself
     * arrives as Long.MIN_VALUE.
     */
    fun ffi_memost_ffi_rust_future_complete_u64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    fun ffi_memost_ffi_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_complete_i64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    fun ffi_memost_ffi_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_f32(`handle`: Long,
    ): Unit
    /**
     * Floating-point results map directly to Float and Double, with no signedness conversion
     * needed.
     */
    fun ffi_memost_ffi_rust_future_complete_f32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Float
    fun ffi_memost_ffi_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_complete_f64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Double
    fun ffi_memost_ffi_rust_future_poll_pointer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_pointer(`handle`: Long,
    ): Unit
    /**
     * This is the only completion declared nullable. JNA maps a native null pointer to Kotlin
     * null, so the caller must check for null before treating the result as an owned object
     * reference.
     */
    fun ffi_memost_ffi_rust_future_complete_pointer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer?
    fun ffi_memost_ffi_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * The returned buffer belongs to the caller like any synchronous RustBuffer result and must be
     * freed after lifting. It should be read only once poll has reported ready.
     */
    fun ffi_memost_ffi_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun ffi_memost_ffi_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_memost_ffi_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * A void future still has to complete through this call, because the status struct it fills is
     * the only way an error from the async work reaches Kotlin.
     */
    fun ffi_memost_ffi_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Each init function gives the native side a vtable struct of Kotlin callbacks for one
     * interface. JNA passes the Structure by reference and frees its native memory when the Kotlin
     * object is collected. The struct handed over must therefore stay strongly reachable for as
     * long as native code may call through it.
     */
    fun uniffi_memost_ffi_fn_init_callback_vtable_coeditlistener(`vtable`: UniffiVTableCallbackInterfaceCoEditListener,
    ): Unit
    fun uniffi_memost_ffi_fn_init_callback_vtable_credentialstore(`vtable`: UniffiVTableCallbackInterfaceCredentialStore,
    ): Unit
    fun uniffi_memost_ffi_fn_init_callback_vtable_discoveryprovider(`vtable`: UniffiVTableCallbackInterfaceDiscoveryProvider,
    ): Unit
    fun uniffi_memost_ffi_fn_init_callback_vtable_mcplistener(`vtable`: UniffiVTableCallbackInterfaceMcpListener,
    ): Unit
    /**
     * The vtable structs differ by interface type, so each init function accepts only its own
     * struct. Passing the wrong interface's struct fails to compile rather than at run time.
     */
    fun uniffi_memost_ffi_fn_init_callback_vtable_platformtextprovider(`vtable`: UniffiVTableCallbackInterfacePlatformTextProvider,
    ): Unit
    fun uniffi_memost_ffi_fn_init_callback_vtable_speechlistener(`vtable`: UniffiVTableCallbackInterfaceSpeechListener,
    ): Unit
    fun uniffi_memost_ffi_fn_init_callback_vtable_synclistener(`vtable`: UniffiVTableCallbackInterfaceSyncListener,
    ): Unit
}
