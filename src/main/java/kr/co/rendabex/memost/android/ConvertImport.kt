/*
 * Wraps one WAV-to-M4A encoding as a suspend call object.
 */
package kr.co.rendabex.memost.android

import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Encodes [wav] to [m4a]. */
class ConvertImport(private val wav: File, private val m4a: File) {
    /**
     * Passes the encoder's Boolean result straight through.
     */
    suspend operator fun invoke(importScope: CoroutineScope): Boolean =
        AudioEncode.toM4a(wav, m4a)
}
