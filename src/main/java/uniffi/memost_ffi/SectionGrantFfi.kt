/*
 * Pairs a section id with a level, both held as plain strings.
 */
package uniffi.memost_ffi

public data class SectionGrantFfi (
    var `sectionId`: kotlin.String,
    var `level`: kotlin.String
) {
    companion object
}
