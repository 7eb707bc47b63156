/*
 * Describes to JNA a native struct of three callback slots for a credential store, followed by
 * uniffiFree, in the same pattern as the other vtable structures.
 */
package uniffi.memost_ffi

import com.sun.jna.Structure

/**
 * The names here have no backticks, matching the JVM field names, and their order must match the
 * native struct.
 */
@Structure.FieldOrder("get", "set", "delete", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceCredentialStore(
    @JvmField internal var `get`: UniffiCallbackInterfaceCredentialStoreMethod0? = null,
    @JvmField internal var `set`: UniffiCallbackInterfaceCredentialStoreMethod1? = null,
    @JvmField internal var `delete`: UniffiCallbackInterfaceCredentialStoreMethod2? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Assigns all four fields from other; native memory changes only when JNA writes the
     * structure.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceCredentialStore) {
        `get` = other.`get`
        `set` = other.`set`
        `delete` = other.`delete`
        uniffiFree = other.uniffiFree
    }

    /**
     * By-value variant, which JNA passes as a whole struct rather than as a pointer.
     */
    internal class UniffiByValue(
        `get`: UniffiCallbackInterfaceCredentialStoreMethod0? = null,
        `set`: UniffiCallbackInterfaceCredentialStoreMethod1? = null,
        `delete`: UniffiCallbackInterfaceCredentialStoreMethod2? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceCredentialStore(`get`, `set`, `delete`, uniffiFree), Structure.ByValue
}
