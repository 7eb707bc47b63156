package uniffi.memost_ffi

/**
 * 单例标记值。
 */
object NoPointer
