/*
 * Exception type that carries only a message, passed to kotlin.Exception.
 */
package uniffi.memost_ffi

class InternalException(message: kotlin.String): kotlin.Exception(message) {
    
}
