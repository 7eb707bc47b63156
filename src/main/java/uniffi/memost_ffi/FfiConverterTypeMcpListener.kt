/*
 * Gives McpListener callback objects a converter by reusing FfiConverterCallbackInterface
 * unchanged.
 */
package uniffi.memost_ffi

public object FfiConverterTypeMcpListener: FfiConverterCallbackInterface<McpListener>()
