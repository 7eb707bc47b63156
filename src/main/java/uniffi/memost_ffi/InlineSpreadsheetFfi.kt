/*
 * Pairs a DocMeta with a sheetId string in one mutable record.
 */
package uniffi.memost_ffi

data class InlineSpreadsheetFfi (
    var `doc`: DocMeta, 
    var `sheetId`: kotlin.String
) {
    companion object
}
