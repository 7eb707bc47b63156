/*
 * Describes to JNA a native struct of ten callback slots for co-editing events, with uniffiFree
 * last. Instances are filled through the constructor or copied with uniffiSetValue, and
 * UniffiByValue is the form JNA passes whole rather than by pointer.
 */
package uniffi.memost_ffi

import com.sun.jna.Structure

/**
 * JNA lays the fields out in exactly this order, so each string must match a property name and the
 * native slot order; reordering shifts every later slot.
 */
@Structure.FieldOrder("onUpdates", "onAwareness", "onSyncDiff", "onRole", "onApply", "onRebind", "onParticipants", "onSaveNow", "onClosedClassic", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceCoEditListener(
    @JvmField internal var onUpdates: UniffiCallbackInterfaceCoEditListenerMethod0? = null,
    @JvmField internal var onAwareness: UniffiCallbackInterfaceCoEditListenerMethod1? = null,
    @JvmField internal var onSyncDiff: UniffiCallbackInterfaceCoEditListenerMethod2? = null,
    @JvmField internal var onRole: UniffiCallbackInterfaceCoEditListenerMethod3? = null,
    @JvmField internal var onApply: UniffiCallbackInterfaceCoEditListenerMethod4? = null,
    @JvmField internal var onRebind: UniffiCallbackInterfaceCoEditListenerMethod5? = null,
    @JvmField internal var onParticipants: UniffiCallbackInterfaceCoEditListenerMethod6? = null,
    @JvmField internal var onSaveNow: UniffiCallbackInterfaceCoEditListenerMethod7? = null,
    @JvmField internal var onClosedClassic: UniffiCallbackInterfaceCoEditListenerMethod8? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Assigns all ten fields from other, so both instances share the same callback objects; native
     * memory reflects them once JNA writes this structure.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceCoEditListener) {
        onUpdates = other.onUpdates
        onAwareness = other.onAwareness
        onSyncDiff = other.onSyncDiff
        onRole = other.onRole
        onApply = other.onApply
        onRebind = other.onRebind
        onParticipants = other.onParticipants
        onSaveNow = other.onSaveNow
        onClosedClassic = other.onClosedClassic
        uniffiFree = other.uniffiFree
    }

    /**
     * Forwards every argument unchanged to the base constructor; the Structure.ByValue marker
     * makes JNA copy the struct into a call, and any argument left null becomes a null slot.
     */
    internal class UniffiByValue(
        onUpdates: UniffiCallbackInterfaceCoEditListenerMethod0? = null,
        onAwareness: UniffiCallbackInterfaceCoEditListenerMethod1? = null,
        onSyncDiff: UniffiCallbackInterfaceCoEditListenerMethod2? = null,
        onRole: UniffiCallbackInterfaceCoEditListenerMethod3? = null,
        onApply: UniffiCallbackInterfaceCoEditListenerMethod4? = null,
        onRebind: UniffiCallbackInterfaceCoEditListenerMethod5? = null,
        onParticipants: UniffiCallbackInterfaceCoEditListenerMethod6? = null,
        onSaveNow: UniffiCallbackInterfaceCoEditListenerMethod7? = null,
        onClosedClassic: UniffiCallbackInterfaceCoEditListenerMethod8? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceCoEditListener(onUpdates, onAwareness, onSyncDiff, onRole, onApply, onRebind, onParticipants, onSaveNow, onClosedClassic, uniffiFree), Structure.ByValue
}
