/*
 * Mirrors, as a JNA Structure, a native table of five nullable entries for the sync listener: four
 * listener methods plus uniffiFree. It also has a by-value subclass and a field-by-field copy
 * method.
 */
package uniffi.memost_ffi

import com.sun.jna.Structure

/**
 * Fixes the memory order of the fields; it must name every property and match the order on the
 * native side.
 */
@Structure.FieldOrder("vaultChanged", "status", "joinRequested", "presenceChanged", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceSyncListener(
    @JvmField internal var vaultChanged: UniffiCallbackInterfaceSyncListenerMethod0? = null,
    @JvmField internal var status: UniffiCallbackInterfaceSyncListenerMethod1? = null,
    @JvmField internal var joinRequested: UniffiCallbackInterfaceSyncListenerMethod2? = null,
    @JvmField internal var presenceChanged: UniffiCallbackInterfaceSyncListenerMethod3? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Marks the struct for by-value passing; it adds no fields of its own.
     */
    internal class UniffiByValue(
        vaultChanged: UniffiCallbackInterfaceSyncListenerMethod0? = null,
        status: UniffiCallbackInterfaceSyncListenerMethod1? = null,
        joinRequested: UniffiCallbackInterfaceSyncListenerMethod2? = null,
        presenceChanged: UniffiCallbackInterfaceSyncListenerMethod3? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceSyncListener(vaultChanged, status, joinRequested, presenceChanged, uniffiFree,),
        Structure.ByValue

    /**
     * Overwrites all five entries with other's references, nulls included.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceSyncListener) {
        vaultChanged = other.vaultChanged
        status = other.status
        joinRequested = other.joinRequested
        presenceChanged = other.presenceChanged
        uniffiFree = other.uniffiFree
    }
}
