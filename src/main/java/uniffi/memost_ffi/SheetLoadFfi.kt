/*
 * Holds a status, an optional reason, optional content JSON and edit base, and a canEdit flag.
 */
package uniffi.memost_ffi

public data class SheetLoadFfi (
    var `status`: kotlin.String,
    var `reason`: kotlin.String?,
    var `contentJson`: kotlin.String?,
    var `base`: EditBaseFfi?,
    var `canEdit`: kotlin.Boolean
) {
    companion object
}
