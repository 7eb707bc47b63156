/*
 * Implements UniffiCleaner on one shared java.lang.ref.Cleaner, wrapping each registration in
 * JavaLangRefCleanable.
 */
package uniffi.memost_ffi

// UniffiCleaner backed by java.lang.ref.Cleaner
@OptIn(ExperimentalStdlibApi::class)
internal class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable {
        // The Cleaner runs cleanUpTask at most once, after value becomes phantom reachable.
        val cleanable = cleaner.register(value, cleanUpTask)
        return JavaLangRefCleanable(cleanable)
    }
}
