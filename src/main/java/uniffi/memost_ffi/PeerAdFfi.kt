package uniffi.memost_ffi

/**
 * One discovered peer, addressable.
 */
data class PeerAdFfi (
    /** Device id of the peer. */
    var `deviceId`: kotlin.String, 
    /** Dialable address. */
    var `addr`: kotlin.String
) {
    /**
     * The fields are var, so changing one after use as a hash key alters lookups.
     */
    companion object
}
