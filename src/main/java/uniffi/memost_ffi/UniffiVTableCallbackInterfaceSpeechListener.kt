/*
 * Mirrors, as a JNA Structure, a native table of seven nullable entries for the speech listener:
 * six listener methods plus uniffiFree. UniffiByValue lets the same table be passed by value, and
 * uniffiSetValue fills one table from another.
 */
package uniffi.memost_ffi

import com.sun.jna.Structure

/**
 * JNA lays the fields out in exactly this order, so the list must match the native table; renaming
 * or reordering a property without updating it breaks the layout.
 */
@Structure.FieldOrder("onState", "onSentence", "onSpeakers", "onPending", "onError", "onFinished", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceSpeechListener(
    @JvmField internal var onState: UniffiCallbackInterfaceSpeechListenerMethod0? = null,
    @JvmField internal var onSentence: UniffiCallbackInterfaceSpeechListenerMethod1? = null,
    @JvmField internal var onSpeakers: UniffiCallbackInterfaceSpeechListenerMethod2? = null,
    @JvmField internal var onPending: UniffiCallbackInterfaceSpeechListenerMethod3? = null,
    @JvmField internal var onError: UniffiCallbackInterfaceSpeechListenerMethod4? = null,
    @JvmField internal var onFinished: UniffiCallbackInterfaceSpeechListenerMethod5? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Adds only the ByValue marker, so JNA copies the whole struct into the call instead of
     * passing a pointer to it.
     */
    internal class UniffiByValue(
        onState: UniffiCallbackInterfaceSpeechListenerMethod0? = null,
        onSentence: UniffiCallbackInterfaceSpeechListenerMethod1? = null,
        onSpeakers: UniffiCallbackInterfaceSpeechListenerMethod2? = null,
        onPending: UniffiCallbackInterfaceSpeechListenerMethod3? = null,
        onError: UniffiCallbackInterfaceSpeechListenerMethod4? = null,
        onFinished: UniffiCallbackInterfaceSpeechListenerMethod5? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceSpeechListener(onState, onSentence, onSpeakers, onPending, onError, onFinished, uniffiFree,),
        Structure.ByValue

    /**
     * Assigns references, so both tables then share the same entries; a null in other clears the
     * matching entry here.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceSpeechListener) {
        onState = other.onState
        onSentence = other.onSentence
        onSpeakers = other.onSpeakers
        onPending = other.onPending
        onError = other.onError
        onFinished = other.onFinished
        uniffiFree = other.uniffiFree
    }
}
