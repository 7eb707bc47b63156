package kr.co.rendabex.memost.android

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Encode the finalized wav and import the recording as one encoded unit. A
 * recording whose import is already done only has its encoded file removed;
 * main-thread state is touched only by importFinished, posted from the queued
 * import.
 */
internal suspend fun SpeechRecorder.runImport(rec: SpeechRecorder.Recording, m4a: File, wav: File) {
  // encode; when encoding fails the lossless wav is imported instead
  val converted = withContext(Dispatchers.IO) { convertRecording(wav, m4a) }
  // Checked only after encoding returns, so a recording imported while the encoder ran just loses
  // its m4a file.
  if (!rec.importDone) {
    // Captured now, so the queued import uses these values rather than reading rec when it finally
    // runs.
    val attachmentId = rec.attachmentId
    val staging = rec.staging
    // the encoded m4a under the recording's name, else the wav with its name
    // switched to .wav
    val (source, filename) = when {
      converted -> m4a.path to rec.name
      else -> wav.path to rec.name.substringBeforeLast('.') + ".wav"
    }
    val app = rec.app
    enqueue(app, live(rec)?.vault, cancelPartials = true) { importApp ->
      val err = SpeechRecorder.importRecording(importApp, attachmentId, filename, source)
      if (err == null) staging.importSucceeded()
      // Deleted whether the import succeeded or failed; the lossless wav stays.
      m4a.delete()
      // importFinished receives err, with null meaning success.
      main.post { importFinished(rec, err) }
    }
  } else {
    // already imported: only the encoded file is removed
    withContext(Dispatchers.IO) { removeFile(m4a) }
  }
}
