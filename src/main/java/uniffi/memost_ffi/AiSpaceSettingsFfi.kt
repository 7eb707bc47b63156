/*
 * Mutable snapshot of AI space settings: enabled flag, default level, organization block, trash
 * allowance.
 */
package uniffi.memost_ffi

/**
 * AI 스페이스 설정 스냅샷.
 */
data class AiSpaceSettingsFfi (
    var `enabled`: kotlin.Boolean,
    var `defaultLevel`: kotlin.String,
    var `blockedByOrg`: kotlin.Boolean,
    var `allowTrash`: kotlin.Boolean
) {
    companion object
}
