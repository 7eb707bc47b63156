/*
 * Carries one join request: requester, device, arrival time and whether the requester was removed
 * before.
 */
package uniffi.memost_ffi

data class JoinRequestFfi(
    var `reqId`: kotlin.String, 
    var `email`: kotlin.String, 
    var `name`: kotlin.String, 
    var `deviceId`: kotlin.String, 
    var `deviceName`: kotlin.String, 
    var `platform`: kotlin.String, 
    var `receivedAt`: kotlin.Long, 
    var `previouslyRemoved`: kotlin.Boolean, 
) {
    
    /**
     * Empty; gives companion extensions a receiver.
     */
    companion object
}
