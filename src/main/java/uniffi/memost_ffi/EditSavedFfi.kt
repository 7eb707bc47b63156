/*
 * Mutable value record of a base, a merged flag and unsigned conflicts.
 */
package uniffi.memost_ffi

data class EditSavedFfi
constructor(
    var `base`: EditBaseFfi, 
    var `merged`: kotlin.Boolean, 
    var `conflicts`: kotlin.UInt
) {
    companion object
}
