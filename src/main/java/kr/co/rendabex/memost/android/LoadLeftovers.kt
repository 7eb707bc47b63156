package kr.co.rendabex.memost.android

import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Lists the leftover recordings in [dir], or none when it is not a directory. */
class LoadLeftovers(private val dir: File, private val recorder: SpeechRecorder) {
    /**
     * A missing path or a regular file gives an empty list without calling leftovers.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<SpeechRecorder.Leftover> =
        if (dir.isDirectory) recorder.leftovers(dir) else emptyList()
}
