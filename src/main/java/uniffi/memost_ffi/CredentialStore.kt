package uniffi.memost_ffi

/**
 * Secure store for secrets keyed by service and account. Contract:
 *   - set(): upsert; false on failure.
 *   - get(): the secret, or null if absent or on failure.
 *   - delete(): true if the entry no longer exists, false on failure.
 */
public interface CredentialStore {
    
    /**
     * A false return covers every failure and carries no detail about the cause.
     */
    public fun `set`(`service`: kotlin.String, `account`: kotlin.String, `secret`: kotlin.ByteArray): kotlin.Boolean
    
    /**
     * A null result cannot tell a missing entry apart from a read failure.
     */
    public fun `get`(`service`: kotlin.String, `account`: kotlin.String): kotlin.ByteArray?
    
    public fun `delete`(`service`: kotlin.String, `account`: kotlin.String): kotlin.Boolean
    
    public companion object
    
}
