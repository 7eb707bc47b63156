/*
 * Exposes DiscoveryProvider callback objects through the inherited callback interface converter,
 * unchanged.
 */
package uniffi.memost_ffi

public object FfiConverterTypeDiscoveryProvider: FfiConverterCallbackInterface<DiscoveryProvider>()
