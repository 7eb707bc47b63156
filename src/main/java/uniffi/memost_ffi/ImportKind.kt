/*
 * Lists ten import kinds, from NOTE through FOLDER, ending with UNSUPPORTED.
 */
package uniffi.memost_ffi

enum class ImportKind {
    NOTE,
    JWPUB,
    PPTX,
    MARKDOWN,
    ENEX,
    HTML,
    EPUB,
    NOTION,
    FOLDER,
    UNSUPPORTED;

    companion object
}
