package uniffi.memost_ffi

import com.sun.jna.Library
import com.sun.jna.Native

internal inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}
