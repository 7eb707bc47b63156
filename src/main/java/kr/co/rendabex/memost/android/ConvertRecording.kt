package kr.co.rendabex.memost.android

import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Repairs the leftover WAV and encodes it to [m4a]. */
class ConvertRecording(private val item: SpeechRecorder.Leftover, private val m4a: File) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // Repair must come before encoding, which reads the same WAV file.
        Wav.repair(item.wav)
        return AudioEncode.toM4a(item.wav, m4a)
    }
}
