package kr.co.rendabex.memost.android

import kotlin.coroutines.cancellation.CancellationException
import uniffi.memost_ffi.AttachmentHit

/**
 * 첨부 파일의 경로를 조회한다. 조회 중 어떤 오류가 나도 `null`을 돌려준다.
 */
internal suspend fun loadAttachmentPath(model: VaultModel, hit: AttachmentHit): String? = try {
    model.app.attachmentPath(hit.id)
} catch (e: CancellationException) {
    throw e
} catch (_: Throwable) {
    // Every other Throwable becomes null here.
    null
}
