/*
 * Describes to JNA a native struct of four PlatformTextProvider callback slots plus uniffiFree. It
 * can be filled at construction or copied from another instance.
 */
package uniffi.memost_ffi

import com.sun.jna.Structure

/**
 * This list, not the constructor order, fixes the native offsets, and here both orders match.
 */
@Structure.FieldOrder("engine", "handlesPdf", "ocrImage", "pdfText", "uniffiFree")
internal open class UniffiVTableCallbackInterfacePlatformTextProvider(
    @JvmField internal var engine: UniffiCallbackInterfacePlatformTextProviderMethod0? = null,
    @JvmField internal var handlesPdf: UniffiCallbackInterfacePlatformTextProviderMethod1? = null,
    @JvmField internal var ocrImage: UniffiCallbackInterfacePlatformTextProviderMethod2? = null,
    @JvmField internal var pdfText: UniffiCallbackInterfacePlatformTextProviderMethod3? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Overwrites every field with the value from other, nulls included, so copying from a partly
     * filled source clears slots here.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePlatformTextProvider) {
        engine = other.engine
        handlesPdf = other.handlesPdf
        ocrImage = other.ocrImage
        pdfText = other.pdfText
        uniffiFree = other.uniffiFree
    }

    /**
     * Marked Structure.ByValue so that JNA passes the full struct by value, while the arguments go
     * straight to the base constructor.
     */
    internal class UniffiByValue(
        engine: UniffiCallbackInterfacePlatformTextProviderMethod0? = null,
        handlesPdf: UniffiCallbackInterfacePlatformTextProviderMethod1? = null,
        ocrImage: UniffiCallbackInterfacePlatformTextProviderMethod2? = null,
        pdfText: UniffiCallbackInterfacePlatformTextProviderMethod3? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfacePlatformTextProvider(engine, handlesPdf, ocrImage, pdfText, uniffiFree), Structure.ByValue
}
