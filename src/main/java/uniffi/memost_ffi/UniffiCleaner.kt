package uniffi.memost_ffi

/**
 * Runs a clean-up task once a registered object has become unreachable, or earlier through
 * Cleanable.clean().
 */
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    companion object
}

// java.lang.ref.Cleaner where the runtime has it (JVM, Android 13+), else JNA's cleaner.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        java.lang.Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        UniffiJnaCleaner()
    }
