package kr.co.rendabex.memost.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** On home while a take records: tapping it opens the note (as [onOpen] of doc and vault id). */
@Composable
fun RecorderHomeBar(recorder: SpeechRecorder, onOpen: (String, String) -> Unit) {
    val s = LocalStrings.current
    val state by recorder.state.collectAsState()
    val docId by recorder.docId.collectAsState()
    val vaultId by recorder.vaultId.collectAsState()
    val elapsed by recorder.elapsed.collectAsState()
    val doc = docId
    val vault = vaultId
    if (!state.isUnderWay || doc == null || vault == null) return
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onOpen(doc, vault) }.padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            s.get(if (state == RecorderState.Paused) "ai.record_paused" else "ai.record_recording"),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelLarge,
        )
        Text(TranscriptNodes.formatElapsed(elapsed), style = MaterialTheme.typography.labelLarge, modifier = Modifier.weight(1f))
        IconButton(onClick = { recorder.stop() }) {
            Icon(Icons.Filled.Stop, contentDescription = s.get("ai.record_stop"))
        }
    }
}
