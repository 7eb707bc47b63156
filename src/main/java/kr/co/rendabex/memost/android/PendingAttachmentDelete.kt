package kr.co.rendabex.memost.android

// 삭제 확인을 기다리는 첨부와 함께 지울 개수.
internal class PendingAttachmentDelete(
    val attachmentId: String?,
    val count: Int,
)
