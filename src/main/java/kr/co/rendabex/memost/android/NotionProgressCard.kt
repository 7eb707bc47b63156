/*
 * Shows a progress bar while state.notionProgress holds a value, and draws nothing while it holds
 * null.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Progress of a running Notion import; nothing while none runs. */
@Composable
fun NotionProgressCard(state: HomeState) {
    val p = state.notionProgress.collectAsState().value ?: return
    Card(Modifier.padding(bottom = 8.dp)) {
        LinearProgressIndicator(
            progress = { if (p.total == 0u) 0f else p.done.toFloat() / p.total.toFloat() },
            modifier = Modifier.width(200.dp).padding(12.dp),
        )
    }
}
