/*
 * Mutable value record of an id string, an unsigned size and a downloaded flag.
 */
package uniffi.memost_ffi

/**
 * Configured embedding-model metadata + readiness.
 */
data class EmbedModelInfoFfi
constructor(
    var `id`: kotlin.String, 
    var `sizeMb`: kotlin.UInt, 
    var `downloaded`: kotlin.Boolean
) {
    companion object
}
