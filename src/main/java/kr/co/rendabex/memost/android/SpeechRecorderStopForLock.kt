package kr.co.rendabex.memost.android

/**
 * Appends the recording's pending nodes and, when [storeFile] is set, imports the
 * repaired wav. The wav staging is removed ONLY after importRecording returned no
 * error; on any error the finalized Recording.wav is kept.
 */
internal fun appendAndStore(rec: SpeechRecorder.Recording, storeFile: Boolean, name: String) {
  // Pending nodes are appended even when storeFile is false.
  SpeechRecorder.appendNodes(rec.batch.take(), rec.docId, rec.attachmentId, rec.app)
  if (storeFile) {
    // Repaired first, because importRecording reads this same wav path.
    Wav.repair(rec.wav)
    val err = SpeechRecorder.importRecording(rec.app, rec.attachmentId, name, rec.wav.path)
    // null = imported → safe to remove the staging. Anything else keeps the finalized wav.
    if (err == null) SpeechRecorder.removeStaging(rec.wav, rec.json)
  }
}
