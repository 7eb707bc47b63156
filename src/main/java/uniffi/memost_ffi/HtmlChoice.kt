/*
 * Enumerates two choices, NOTE and FILE; the empty companion object lets extension functions
 * attach to the type itself.
 */
package uniffi.memost_ffi

enum class HtmlChoice {
    NOTE,
    FILE;

    companion object
}
