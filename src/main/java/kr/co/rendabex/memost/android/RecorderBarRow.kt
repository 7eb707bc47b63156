package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The bar under the note's app bar while a take records into [docId] of [vaultID]: state,
 *  elapsed time, input level, pause/resume and stop. */
@Composable
fun RecorderBarRow(
    recorder: SpeechRecorder,
    docId: String,
    vaultID: String,
    alignTrailing: Boolean,
    modifier: Modifier = Modifier,
) {
    val s = LocalStrings.current
    val state by recorder.state.collectAsState()
    val recordingDoc by recorder.docId.collectAsState()
    val recordingVault by recorder.vaultId.collectAsState()
    val elapsed by recorder.elapsed.collectAsState()
    val level by recorder.level.collectAsState()
    if (!state.isUnderWay || recordingDoc != docId || recordingVault != vaultID) return
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (alignTrailing) Arrangement.spacedBy(8.dp, Alignment.End) else Arrangement.spacedBy(8.dp),
    ) {
        val label = when (state) {
            RecorderState.Paused -> s.get("ai.record_paused")
            RecorderState.Finishing -> s.get("ai.record_finishing")
            else -> s.get("ai.record_recording")
        }
        Text(label, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelLarge)
        Text(TranscriptNodes.formatElapsed(elapsed), style = MaterialTheme.typography.labelLarge)
        LinearProgressIndicator(progress = { level }, modifier = Modifier.width(64.dp))
        if (state == RecorderState.Recording || state == RecorderState.Paused) {
            val paused = state == RecorderState.Paused
            IconButton(onClick = { if (paused) recorder.resume() else recorder.pause() }) {
                Icon(
                    if (paused) Icons.Filled.PlayArrow else Icons.Filled.Pause,
                    contentDescription = s.get(if (paused) "ai.record_resume" else "ai.record_pause"),
                )
            }
            IconButton(onClick = { recorder.stop() }) {
                Icon(Icons.Filled.Stop, contentDescription = s.get("ai.record_stop"))
            }
        }
    }
}
