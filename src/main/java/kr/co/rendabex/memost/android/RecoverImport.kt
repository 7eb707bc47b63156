package kr.co.rendabex.memost.android

import java.io.File
import kotlinx.coroutines.CancellableContinuation
import uniffi.memost_ffi.MemostApp

/** Imports a recovered recording when the app is unlocked and removes its staging files when
 * `importRecording` returns null. Always deletes [m4a] and resumes [done] on the main thread. */
class RecoverImport(private val item: SpeechRecorder.Leftover, private val name: String,
                    private val path: String?, private val m4a: File,
                    private val recorder: SpeechRecorder,
                    private val done: CancellableContinuation<Unit>)
    : (MemostApp) -> Unit {
    override fun invoke(a: MemostApp) {
        try {
            // When locked, nothing is imported and staging files stay; only m4a is removed.
            if (a.isUnlocked()) {
                // A null path throws here, but finally still cleans up and resumes.
                if (SpeechRecorder.importRecording(a, item.id, name, path!!) == null) {
                    SpeechRecorder.removeStaging(item.wav, item.json)
                }
            }
        } finally {
            // Runs even when the import throws, so the waiting caller is always resumed.
            m4a.delete()
            recorder.main.post(ResumeIfActive(done))
        }
    }
}
