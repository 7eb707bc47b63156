/*
 * Mutable value record holding two strings, token and stamp.
 */
package uniffi.memost_ffi

data class EditBaseFfi
constructor(
    var `token`: kotlin.String, 
    var `stamp`: kotlin.String
) {
    companion object
}
