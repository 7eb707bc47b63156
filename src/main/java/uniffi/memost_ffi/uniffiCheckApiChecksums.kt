package uniffi.memost_ffi

// Generated with checksums omitted: there is nothing to compare.
@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
}
