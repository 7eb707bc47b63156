package kr.co.rendabex.memost.android

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 단일 노트 내보내기.
// 1) 앱 임시(cache) 경로에 export 파일을 만들고 2) 넘겨받은 Uri로 통째로 복사,
// 3) 임시 파일은 복사 중 실패해도 반드시 정리한다. 전 과정을 Result로 묶어 결과를 토스트로 알린다.
//
// 자동저장 보류분이 아직 디스크에 반영 전일 수 있으므로, export 직전에 flushPendingAutosaves()를 먼저 돌려
// 보류분을 익스포트 전에 디스크로 내린다.
internal suspend fun exportNoteToUri(context: Context, vault: VaultModel, docId: String, uri: Uri, strings: Strings) {
    // A random name per call keeps concurrent exports from overwriting each other's temp file.
    val tmp = File(context.cacheDir, "export-${UUID.randomUUID()}.mmp")
    val result = runCatching {
        // (1) 보류 자동저장 먼저 flush → (2) 그 다음에야 export.
        withContext(Dispatchers.IO) { vault.flushPendingAutosaves() }
        vault.write { it.exportNote(docId, tmp.path) }
        // 임시 export 파일을 Uri로 통째 복사한다.
        withContext(Dispatchers.IO) {
            // Mode "wt" truncates the target, so a shorter export leaves none of the old file's
            // trailing bytes.
            val out = context.contentResolver.openOutputStream(uri, "wt")
                ?: throw IllegalStateException(strings.get("props.export_failed"))
            out.use { stream -> tmp.inputStream().use { it.copyTo(stream) } }
        }
    }
    // If exportNote failed before creating the file, delete just returns false.
    withContext(Dispatchers.IO) { tmp.delete() }
    vault.model.toast.value = result.fold(
        onSuccess = { strings.get("props.export_done") },
        onFailure = { "${strings.get("props.export_failed")}: ${vault.model.errorText(it)}" },
    )
}
