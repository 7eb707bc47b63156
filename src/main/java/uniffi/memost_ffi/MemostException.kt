/*
 * Models errors that calls across the native boundary can raise as one sealed hierarchy, and
 * rebuilds the matching variant from an error buffer.
 */
package uniffi.memost_ffi

/**
 * Because the class is sealed, a when over MemostException can name every variant without an else
 * branch.
 */
sealed class MemostException : Exception() {
    // Each variant is a nested class
    class Other(
        val msg: kotlin.String, 
    ) : MemostException() {
        /**
         * message is "msg=" followed by the text, while msg keeps the raw text.
         */
        override val message
            get() = "msg=${ msg }"
    }
    
    /**
     * Field-less variants carry no detail text, so callers tell them apart only by type.
     */
    class Locked(
        
    ) : MemostException() {
        override val message
            get() = ""
    }
    
    class WrongPassword(
        
    ) : MemostException() {
        override val message
            get() = ""
    }
    
    class NotFound(
        
    ) : MemostException() {
        override val message
            get() = ""
    }
    
    class InvalidJson(
        val msg: kotlin.String, 
    ) : MemostException() {
        override val message
            get() = "msg=${ msg }"
    }
    
    class Keychain(
        val msg: kotlin.String, 
    ) : MemostException() {
        override val message
            get() = "msg=${ msg }"
    }
    
    class Io(
        val msg: kotlin.String, 
    ) : MemostException() {
        override val message
            get() = "msg=${ msg }"
    }
    
    class Vault(
        val msg: kotlin.String, 
    ) : MemostException() {
        override val message
            get() = "msg=${ msg }"
    }
    
    class NotCached(
        
    ) : MemostException() {
        override val message
            get() = ""
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<MemostException> {
        /**
         * Turning the buffer into a variant is left entirely to FfiConverterTypeMemostError.lift.
         */
        override fun lift(error_buf: RustBuffer.ByValue): MemostException = FfiConverterTypeMemostError.lift(error_buf)
    }
}
