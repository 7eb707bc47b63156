/*
 * Interface a discovery backend implements; the advertised port is a UShort, so it always lies in
 * 0 to 65535.
 */
package uniffi.memost_ffi

public interface DiscoveryProvider {
    
    fun advertise(deviceId: kotlin.String, port: kotlin.UShort)
    
    fun health(): kotlin.String
    
    fun peers(): List<PeerAdFfi>
    
    fun stop()
    
    companion object
}
