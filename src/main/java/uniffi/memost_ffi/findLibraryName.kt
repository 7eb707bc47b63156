package uniffi.memost_ffi

// The system property uniffi.component.<name>.libraryOverride names the library file to load.
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "memost_ffi"
}
