/*
 * Describes to JNA a native struct of three McpListener callback slots ending with uniffiFree,
 * built and copied like the other vtable structures.
 */
package uniffi.memost_ffi

import com.sun.jna.Structure

/**
 * The slot order must match the native struct exactly. A new callback has to appear here, as a
 * field, in uniffiSetValue and in UniffiByValue.
 */
@Structure.FieldOrder("vaultChanged", "approvalRequested", "dailyNoteTitle", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceMcpListener(
    @JvmField internal var vaultChanged: UniffiCallbackInterfaceMcpListenerMethod0? = null,
    @JvmField internal var approvalRequested: UniffiCallbackInterfaceMcpListenerMethod1? = null,
    @JvmField internal var dailyNoteTitle: UniffiCallbackInterfaceMcpListenerMethod2? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Copies the four fields one by one, so a field added elsewhere but not here would keep its
     * old value.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceMcpListener) {
        vaultChanged = other.vaultChanged
        approvalRequested = other.approvalRequested
        dailyNoteTitle = other.dailyNoteTitle
        uniffiFree = other.uniffiFree
    }

    internal class UniffiByValue(
        vaultChanged: UniffiCallbackInterfaceMcpListenerMethod0? = null,
        approvalRequested: UniffiCallbackInterfaceMcpListenerMethod1? = null,
        dailyNoteTitle: UniffiCallbackInterfaceMcpListenerMethod2? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceMcpListener(vaultChanged, approvalRequested, dailyNoteTitle, uniffiFree), Structure.ByValue
}
