/*
 * Reports a join's state, role and message, plus vault and user names, all as strings.
 */
package uniffi.memost_ffi

data class JoinStatusFfi(
    var `state`: kotlin.String, 
    var `role`: kotlin.String, 
    var `message`: kotlin.String, 
    var `vaultName`: kotlin.String, 
    var `userName`: kotlin.String, 
) {
    
    companion object
}
