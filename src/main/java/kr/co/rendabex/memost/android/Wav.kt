package kr.co.rendabex.memost.android

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.text.Charsets

/**
 * Minimal WAV (RIFF PCM) writer for 16 kHz mono s16le audio.
 */
object Wav {

    /** RIFF/fmt header size for our fixed-format files. */
    const val HEADER_BYTES: Int = 44

    /**
     * Build the standard 44-byte WAV header for s16le PCM. [dataBytes] is the
     * size of the `data` chunk; it is clamped so that the RIFF chunk size
     * (36 + data size) still fits in 32 bits.
     */
    fun header(dataBytes: Long): ByteArray {
        // Sizes above Int.MAX_VALUE turn negative here, but putInt writes the same 32 bits, so
        // readers see the unsigned size. At the cap, -37 + 36 gives 0xFFFFFFFF.
        val data = dataBytes.coerceAtMost(MAX_DATA_BYTES).toInt()
        val buf = ByteBuffer.allocate(HEADER_BYTES).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray(Charsets.US_ASCII))
        // RIFF chunk size = 36 + data size
        buf.putInt(data + 36)
        buf.put("WAVE".toByteArray(Charsets.US_ASCII))
        buf.put("fmt ".toByteArray(Charsets.US_ASCII))
        buf.putInt(16) // PCM fmt chunk size
        buf.putShort(1) // PCM
        buf.putShort(1) // mono
        buf.putInt(AudioCapture.SAMPLE_RATE) // sample rate
        // 16000 samples/s × 1 channel × 2 bytes = 32000; must change with rate or channels.
        buf.putInt(32000) // byte rate
        buf.putShort(2) // block align
        buf.putShort(16) // bits per sample
        buf.put("data".toByteArray(Charsets.US_ASCII))
        buf.putInt(data)
        return buf.array()
    }

    /** Largest data size whose RIFF chunk size (data + 36) fits in an unsigned 32-bit field. */
    private const val MAX_DATA_BYTES: Long = 4294967259L

    /**
     * Rewrite the header of [file] so its `data` chunk covers the payload that
     * follows the header, rounded down to an even byte count so every s16le
     * sample stays whole. A non-WAV input or a file too short to hold a header
     * is refused.
     *
     * Returns true when the header was rewritten.
     */
    fun repair(file: File): Boolean = runCatching {
        // Any I/O exception, such as one from a read-only file, is caught and returns false.
        RandomAccessFile(file, "rw").use { f ->
            if (f.length() < HEADER_BYTES) return@use false
            // Only the two tags are checked; the stored size fields are ignored and overwritten.
            val hdr = ByteArray(12)
            f.readFully(hdr)
            val riff = String(hdr, 0, 4, Charsets.US_ASCII)
            val wave = String(hdr, 8, 4, Charsets.US_ASCII)
            if (riff != "RIFF" || wave != "WAVE") return@use false
            // For example, a 1045-byte file gives 1001 payload bytes, written as 1000.
            val payload = f.length() - HEADER_BYTES
            // Forced even so every s16le sample stays 2-byte aligned.
            val data = payload - payload % 2
            // Re-write the 44-byte header in place with the new data size.
            f.seek(0)
            // This also resets the fmt fields to the fixed 16 kHz mono values.
            f.write(header(data))
            true
        }
    }.getOrDefault(false)
}
