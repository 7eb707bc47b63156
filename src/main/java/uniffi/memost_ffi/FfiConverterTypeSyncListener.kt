package uniffi.memost_ffi

// The ffiConverterCallbackInterface for SyncListener
object FfiConverterTypeSyncListener: FfiConverterCallbackInterface<SyncListener>()
