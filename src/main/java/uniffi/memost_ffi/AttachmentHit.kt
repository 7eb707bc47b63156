package uniffi.memost_ffi

/** 첨부 검색 결과: 같은 첨부(id)를 참조하는 모든 홀더 포함. */
data class AttachmentHit (
    var `id`: kotlin.String,
    var `name`: kotlin.String,
    var `kind`: kotlin.String,
    var `size`: kotlin.Long,
    var `snippet`: kotlin.String,
    var `holders`: List<AttachmentHolder>
) {
    /**
     * Empty companion, so extensions can be declared as AttachmentHit.Companion members.
     */
    companion object
}
