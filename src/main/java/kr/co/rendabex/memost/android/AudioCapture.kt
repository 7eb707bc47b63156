package kr.co.rendabex.memost.android

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class AudioCapture(
    private val wav: File,
    private val onSamples: (FloatArray) -> Unit,
    private val onLevel: (Float) -> Unit,
    private val onWriteFailed: (Throwable) -> Unit,
) {
    /**
     * Guards running, paused and parked. pause and the capture thread use wait/notify on it.
     */
    private val lock = Object()

    private var record: AudioRecord? = null
    private var out: BufferedOutputStream? = null
    private var thread: Thread? = null
    private var running = false
    private var paused = false

    /**
     * 가로채기. 참인 동안 읽은 샘플을 파일과 추론 양쪽에서 뺀다. 일시정지와 달리 AudioRecord 는
     * 그대로 두고 계속 읽는다.
     */
    @Volatile private var discarding = false

    /** 녹음 스레드가 실제로 휴식에 들어갔는지. lock 안에서 paused 와 함께 읽고 쓴다. */
    private var parked = false
    /** 파일 쓰기가 한 번이라도 실패했는지. 한 번 실패하면 이후 묶음은 모두 버린다. */
    private var failed = false

    /**
     * Set by openRecord and decides which read overload loop uses.
     */
    private var floatInput = true   // PCM_FLOAT 으로 받았는가, 폴백으로 16비트 받았는가

    // 지금까지 파일에 쓴 샘플 수.
    private val written = AtomicLong(0)
    /**
     * Counts samples actually written. Discarded and paused audio never add to it, so at 16 kHz
     * each 16000 samples is one second.
     */
    val samplesWritten: Long get() = written.get()

    /** 녹음 중인 AudioRecord 의 세션 ID. 없으면 0. */
    val audioSessionId: Int get() = record?.audioSessionId ?: 0

    /**
     * 마이크를 잡고 녹음을 새 WAV 에 쓰기 시작한다(길이 0 인 헤더부터). 실패하면 던진다.
     */
    @Throws(IOException::class)
    fun start() {
        val rec = openRecord()
        try {
            wav.parentFile?.mkdirs()
            val o = BufferedOutputStream(FileOutputStream(wav))
            // Starts with a zero-length header, which stop fixes with Wav.repair once the real
            // length is known.
            o.write(Wav.header(0))
            out = o
            rec.startRecording()
            if (rec.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                throw IllegalStateException("microphone unavailable")
            }
        } catch (t: Throwable) {
            // On any failure the recorder and file are closed and record stays null, so pause,
            // resume and stop then do nothing.
            runCatching { rec.release() }
            runCatching { out?.close() }
            out = null
            throw t
        }
        record = rec
        synchronized(lock) {
            running = true
            paused = false
        }
        thread = Thread(::loop, "memost-audio-capture").apply { priority = Thread.MAX_PRIORITY }
        thread!!.start()
    }

    /**
     * 가장 나은 포맷으로 녹음기를 연다. PCM_FLOAT 을 먼저, 안 되면 16비트를 시도하고, 초기화된
     * 녹음기가 없으면 던진다.
     */
    private fun openRecord(): AudioRecord {
        for (enc in intArrayOf(AudioFormat.ENCODING_PCM_FLOAT, AudioFormat.ENCODING_PCM_16BIT)) {
            val bytesOf = if (enc == AudioFormat.ENCODING_PCM_FLOAT) 4 else 2
            val min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, enc)
            if (min <= 0) continue
            val rec = runCatching {
                // The buffer holds at least four reads. For float input that is 4 bytes × 4 × 1600
                // = 25600 bytes.
                AudioRecord(
                    MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, enc, max(min, bytesOf * 4 * FRAMES_PER_READ),
                )
            }.getOrNull() ?: continue
            if (rec.state == AudioRecord.STATE_INITIALIZED) {
                floatInput = enc == AudioFormat.ENCODING_PCM_FLOAT
                return rec
            }
            rec.release()
        }
        throw IllegalStateException("no microphone")
    }

    /**
     * @param listen true 면 녹음을 멈추지 않고 가로채기만 한다([discarding] 참고).
     */
    fun pause(listen: Boolean = false) {
        // Listen mode sets only the volatile flag and leaves the recorder and lock untouched.
        if (listen) { discarding = true; return }
        val r = record ?: return
        synchronized(lock) {
            if (!running || paused) return
            paused = true
        }
        // Stopping the recorder frees a blocked read, so loop can reach its parking wait.
        runCatching { r.stop() }
        synchronized(lock) {
            // Waits up to one second for the thread to park, and returns early if it exits.
            val deadline = System.currentTimeMillis() + 1_000
            while (!parked && running) {
                val left = deadline - System.currentTimeMillis()
                if (left <= 0) break
                lock.wait(left)
            }
        }
    }

    fun resume() {
        // 가로채기는 멈춘 적이 없다 — AudioRecord 가 계속 읽고 샘플만 버렸을 뿐이라 플래그만 끈다.
        if (discarding) { discarding = false; return }
        val r = record ?: return
        synchronized(lock) {
            if (!running || !paused) return
        }
        // If restarting fails, paused stays true and the caller gets the exception.
        r.startRecording()
        if (r.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            runCatching { r.stop() }
            throw IllegalStateException("microphone unavailable")
        }
        synchronized(lock) {
            paused = false
            lock.notifyAll()
        }
    }

    /** 녹음을 멈추고, 기록한 것을 마감해 출력 WAV 를 둔다. 멱등. */
    fun stop() {
        val r = record ?: return
        synchronized(lock) {
            if (!running) return
            running = false
            lock.notifyAll() // 멈춤 경로로 깨우고, 일시정지 대기가 영구 대기하지 않게 한다.
        }
        runCatching { r.stop() } // 대기 중인 read 가 즉시 풀린다.
        // Waits at most 3 s and carries on even if the thread is still alive.
        runCatching { thread?.join(3000) }
        thread = null
        runCatching { r.release() }
        record = null
        val o = out
        out = null
        if (o != null) {
            runCatching { o.close() }
            Wav.repair(wav) // WAV 헤더를 바로잡는다.
        }
    }

    private fun loop() {
        val buf = FloatArray(FRAMES_PER_READ)
        val shortBuf = ShortArray(FRAMES_PER_READ)
        while (true) {
            synchronized(lock) {
                while (paused && running) {
                    // Tells a waiting pause() that the thread has parked.
                    parked = true
                    lock.notifyAll()
                    lock.wait()
                }
                parked = false
            }
            val r = record ?: break
            // 16비트 폴백이면 float 으로 바꿔 담는다.
            val n: Int
            if (floatInput) {
                n = r.read(buf, 0, FRAMES_PER_READ, AudioRecord.READ_BLOCKING)
            } else {
                n = r.read(shortBuf, 0, FRAMES_PER_READ, AudioRecord.READ_BLOCKING)
                // Scales 16-bit input to float, so 16384 becomes 0.5.
                for (i in 0 until max(0, n)) buf[i] = shortBuf[i] / 32768f
            }
            // Discarded audio is still read so the recorder keeps flowing, but none of it is
            // written or reported.
            if (n > 0 && !discarding) deliver(buf, n)
            val still = synchronized(lock) { running }
            if (!still) break
            // Backs off after an empty or failed read so the loop doesn't spin.
            if (n <= 0) try { Thread.sleep(10) } catch (_: Throwable) {}
        }
        synchronized(lock) {
            // Also marks parked on exit, so a pending pause() wait ends.
            parked = true
            lock.notifyAll()
        }
    }

    /** 한 묶음을 WAV 에 쓰고 나서 샘플과 레벨을 알린다. */
    private fun deliver(buf: FloatArray, n: Int) {
        // 쓰기가 한 번이라도 실패한 뒤에는 조용히 건너뛴다.
        if (failed) return
        val o = out ?: return
        // The file is always 16-bit little-endian PCM, 2 bytes per sample, whatever the input
        // format.
        val bb = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until n) {
            // Clamped first, so 0.5 becomes 16383 and -1.5 becomes -32767.
            val s = (buf[i].coerceIn(-1f, 1f) * 32767f).toInt().toShort()
            bb.putShort(s)
        }
        try {
            o.write(bb.array())
        } catch (e: IOException) {
            // 실패를 기록하고 호출부에 알린다.
            Log.e(TAG, "staging file write failed: $e")
            failed = true
            onWriteFailed(e)
            return
        }
        // Counting and callbacks happen only after a successful write.
        written.addAndGet(n.toLong())
        // Copied because buf is reused by the next read.
        onSamples(buf.copyOf(n))
        onLevel(level(buf, n))
    }

    companion object {
        const val SAMPLE_RATE = 16000
        private const val FRAMES_PER_READ = 1600 // 16kHz 에서 100 ms
        private const val TAG = "memost.speech"

        /** RMS 를 -60dB~0dB 범위에서 0~1 로 매핑한 레벨. */
        fun level(samples: FloatArray, count: Int = samples.size): Float {
            if (count <= 0) return 0f
            var sum = 0f
            for (i in 0 until count) sum += samples[i] * samples[i]
            // For example, rms 0.1 is -20 dB, which maps to 40/60 ≈ 0.67. Anything at -60 dB or
            // below maps to 0.
            val rms = sqrt(sum / count)
            if (rms <= 0f) return 0f
            val db = 20f * log10(rms)
            return min(1f, max(0f, (db + 60f) / 60f))
        }
    }
}
