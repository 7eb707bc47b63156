/*
 * Describes to JNA a native struct of four callback slots for a discovery provider and a trailing
 * uniffiFree slot. The base class is used where a pointer is expected, and UniffiByValue is used
 * where the struct is passed whole.
 */
package uniffi.memost_ffi

import com.sun.jna.Structure

/**
 * Each name must match a declared field, and the position of each name fixes that slot's offset in
 * native memory.
 */
@Structure.FieldOrder("advertise", "peers", "stop", "health", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceDiscoveryProvider(
    @JvmField internal var advertise: UniffiCallbackInterfaceDiscoveryProviderMethod0? = null,
    @JvmField internal var peers: UniffiCallbackInterfaceDiscoveryProviderMethod1? = null,
    @JvmField internal var stop: UniffiCallbackInterfaceDiscoveryProviderMethod2? = null,
    @JvmField internal var health: UniffiCallbackInterfaceDiscoveryProviderMethod3? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Assigns all five fields from other, so any null field there becomes null here too.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceDiscoveryProvider) {
        advertise = other.advertise
        peers = other.peers
        stop = other.stop
        health = other.health
        uniffiFree = other.uniffiFree
    }

    internal class UniffiByValue(
        advertise: UniffiCallbackInterfaceDiscoveryProviderMethod0? = null,
        peers: UniffiCallbackInterfaceDiscoveryProviderMethod1? = null,
        stop: UniffiCallbackInterfaceDiscoveryProviderMethod2? = null,
        health: UniffiCallbackInterfaceDiscoveryProviderMethod3? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceDiscoveryProvider(advertise, peers, stop, health, uniffiFree), Structure.ByValue
}
