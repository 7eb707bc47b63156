package uniffi.memost_ffi

/**
 * 볼트 규모 통계.
 *
 * @param notes 노트 총 개수.
 * @param folders 폴더 총 개수.
 * @param sections 전체 섹션 합.
 * @param attachmentBytes 첨부 누적 바이트. 값이 없으면 null.
 * @param diskBytes 실제 디스크 점유 바이트. 계산하지 않았으면 null.
 * @param createdAt 집계 기준 시각.
 */
data class VaultStats(
    var `notes`: kotlin.UInt,
    var `folders`: kotlin.UInt,
    var `sections`: kotlin.UInt,
    var `attachmentBytes`: kotlin.Long?,
    var `diskBytes`: kotlin.Long?,
    var `createdAt`: kotlin.Long
) {
    /**
     * Empty companion object so extension functions can be declared on VaultStats itself.
     */
    companion object
}
