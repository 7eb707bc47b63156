/*
 * Connects the SpeechRecorder's microphone-permission callback to a Compose permission launcher. A
 * one-slot array holds the pending CompletableDeferred, the launcher's result callback completes
 * it, and disposal puts back a plain grant check and ends any wait with false.
 */
package kr.co.rendabex.memost.android

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CompletableDeferred

/**
 * recorder에 마이크 권한 요청 함수를 연결한다. 권한이 없으면 권한 다이얼로그를 띄우고 그 결과를 기다린다.
 * 해제되면 요청 없이 현재 권한만 확인하는 함수로 되돌리고, 기다리던 요청은 false로 끝낸다.
 */
@Composable
fun InstallRecordPermissionRequester(recorder: SpeechRecorder) {
    val context = LocalContext.current
    // The slot is remembered across recompositions, so at most one request waits at a time.
    val attempt = remember { arrayOfNulls<CompletableDeferred<Boolean>>(1) }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { results ->
        val fresh = results[Manifest.permission.RECORD_AUDIO] == true || RecordPermissions.micGranted(context)
        attempt[0]?.complete(fresh)
        attempt[0] = null
    }
    DisposableEffect(recorder, launcher) {
        recorder.setMicrophonePermission {
            if (RecordPermissions.micGranted(context)) {
                true
            } else {
                val deferred = CompletableDeferred<Boolean>()
                // A newer request replaces the pending one, which resolves to false so its caller
                // is not left hanging.
                attempt[0]?.complete(false)
                attempt[0] = deferred
                val launched = runCatching { launcher.launch(RecordPermissions.wanted) }.isSuccess
                // If launch throws, the request resolves to false at once instead of waiting
                // forever.
                if (!launched) deferred.complete(false)
                // Suspends until the launcher callback or onDispose completes the deferred.
                deferred.await()
            }
        }
        onDispose {
            recorder.setMicrophonePermission { RecordPermissions.micGranted(context.applicationContext) }
            attempt[0]?.complete(false)
            attempt[0] = null
        }
    }
}
