/*
 * Converts a recorded WAV file into an AAC track in an MPEG-4 file. Raw PCM is pushed through a
 * MediaCodec encoder and its output is handed to a MediaMuxer. toM4a is the entry point: it turns
 * any exception or false result from encode into false and deletes the partial output. encode runs
 * one loop that alternately feeds input buffers and drains output buffers until the encoder flags
 * end of stream, and its finally block releases the codec and muxer.
 */
package kr.co.rendabex.memost.android

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream

/** Encodes the recorder's 16 kHz mono WAV to AAC in an MPEG-4 file (MediaCodec + MediaMuxer). */
object AudioEncode {
    private const val BIT_RATE = 64_000
    /**
     * Wait given to each dequeue call, in microseconds. With the 500-round idle limit below, a
     * stalled encoder is given up after roughly 500 rounds of up to two 10 ms waits, about 10
     * seconds.
     */
    private const val TIMEOUT_US = 10_000L

    /** True when [m4a] was written; on failure no [m4a] is left. */
    fun toM4a(wav: File, m4a: File): Boolean {
        val ok = runCatching { encode(wav, m4a) }.getOrDefault(false)
        if (!ok) m4a.delete()
        return ok
    }

    private fun encode(wav: File, m4a: File): Boolean {
        val rate = AudioCapture.SAMPLE_RATE
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, rate, 1).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
        }
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        var muxer: MediaMuxer? = null
        var track = -1
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            codec.start()
            val mux = MediaMuxer(m4a.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            muxer = mux
            val info = MediaCodec.BufferInfo()
            DataInputStream(FileInputStream(wav).buffered()).use { input ->
                input.skipBytes(Wav.HEADER_BYTES)
                val chunk = ByteArray(8192)
                var samples = 0L
                var inputDone = false
                var idle = 0
                while (true) {
                    // Counts the rounds in which the encoder neither took input nor gave output.
                    if (++idle > 500) return false
                    if (!inputDone) {
                        val i = codec.dequeueInputBuffer(TIMEOUT_US)
                        if (i >= 0) {
                            idle = 0
                            val buf = codec.getInputBuffer(i) ?: return false
                            buf.clear()
                            // Never reads more than the input buffer has room for, so put cannot
                            // overflow it.
                            val n = input.read(chunk, 0, minOf(chunk.size, buf.remaining()))
                            // The timestamp comes from the samples queued so far. For example,
                            // after 16,000 samples at a 16,000 Hz rate it is 1,000,000 µs.
                            val pts = samples * 1_000_000L / rate
                            if (n <= 0) {
                                codec.queueInputBuffer(i, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                buf.put(chunk, 0, n)
                                codec.queueInputBuffer(i, 0, n, pts, 0)
                                // Each sample is counted as two bytes (16-bit mono), so a full
                                // 8192-byte chunk adds 4096 samples.
                                samples += n / 2
                            }
                        }
                    }
                    val o = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                    // The muxer can only add its track and start once the encoder reports its
                    // output format. Any data arriving before that is dropped, because track is
                    // still -1.
                    if (o == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        track = mux.addTrack(codec.outputFormat)
                        mux.start()
                    } else if (o >= 0) {
                        idle = 0
                        val out = codec.getOutputBuffer(o)
                        val config = info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                        // Codec-config buffers are not written as samples, since that data travels
                        // in the output format given to addTrack.
                        if (out != null && !config && info.size > 0 && track >= 0) {
                            out.position(info.offset)
                            out.limit(info.offset + info.size)
                            mux.writeSampleData(track, out, info)
                        }
                        codec.releaseOutputBuffer(o, false)
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                    }
                }
            }
            // track is still -1 if the encoder never reported a format, and that returns false.
            mux.stop()
            return track >= 0
        } finally {
            runCatching { codec.stop() }
            runCatching { codec.release() }
            runCatching { muxer?.release() }
        }
    }
}
