/*
 * Callback interface with four notifications: three take no arguments and one carries a status
 * string.
 */
package uniffi.memost_ffi

public interface SyncListener {
    
    fun `vaultChanged`()
    
    fun `presenceChanged`()
    
    fun `joinRequested`()
    
    fun `status`(`status`: kotlin.String)
    
    companion object
}
