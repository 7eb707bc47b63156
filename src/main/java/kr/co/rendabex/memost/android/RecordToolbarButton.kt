package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch

/**
 * The editor's record button: records into [docId] (or the note [target] picks for it), stops the
 * take of this note, or opens the note another take records into. Without a speech model set up
 * it opens the speech settings. The recorder's notices show here as a dialog.
 */
@Composable
fun RecordToolbarButton(
    recorder: SpeechRecorder,
    speechModels: SpeechModelsStore,
    settings: SettingsStore,
    docId: String,
    target: suspend (String) -> Pair<String, TranscriptTarget>,
    onOpenNote: (String) -> Unit,
    onOpenSpeechSettings: () -> Unit,
    onOpenBrain: () -> Unit,
) {
    val s = LocalStrings.current
    val state by recorder.state.collectAsState()
    val recordingDoc by recorder.docId.collectAsState()
    val supported by speechModels.supported.collectAsState()
    val message by recorder.message.collectAsState()
    val scope = rememberCoroutineScope()
    if (!supported) return
    val here = state.isUnderWay && recordingDoc == docId
    IconButton(onClick = {
        when {
            here -> recorder.stop()
            state.isUnderWay -> onOpenBrain()
            else -> scope.launch {
                if (speechModels.readiness(settings) == SpeechReadiness.NotSetUp) {
                    onOpenSpeechSettings()
                    return@launch
                }
                val (id, into) = target(docId)
                if (id != docId) onOpenNote(id)
                recorder.start(id, into)
            }
        }
    }) {
        Icon(
            if (here) Icons.Filled.Stop else Icons.Filled.Mic,
            contentDescription = s.get(if (here) "ai.record_stop" else "ai.record_start"),
            tint = if (state.isUnderWay) MaterialTheme.colorScheme.error else LocalContentColor.current,
        )
    }
    message?.let { text ->
        AlertDialog(
            onDismissRequest = { recorder.dismissMessage() },
            confirmButton = { TextButton(onClick = { recorder.dismissMessage() }) { Text(s.get("common.ok")) } },
            text = { Text(text) },
        )
    }
}
