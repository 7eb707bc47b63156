/*
 * Throws unless the loaded library reports the same contract version these bindings were written
 * for.
 */
package uniffi.memost_ffi

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // The contract version these bindings are written for.
    val bindings_contract_version = 29
    val scaffolding_contract_version = lib.ffi_memost_ffi_uniffi_contract_version()
    // Only an exact match passes: a library reporting 30 fails against 29.
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}
