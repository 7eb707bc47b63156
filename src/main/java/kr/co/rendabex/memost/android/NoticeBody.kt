/*
 * Lays out the notices dialog text: a muted hint, then the speech models' notices, then a further
 * block after a wider gap when attachmentText is not empty.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The notices text of the speech models, then the attachment text engines' notices if any. */
@Composable
fun NoticeBody(notices: String, s: Strings, attachmentText: String) {
    Column {
        Text(s.get("ai.stt_notices_hint"), style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.height(8.dp))
        Text(notices, style = MaterialTheme.typography.bodySmall)
        // An empty attachmentText adds neither spacer nor text, so the column ends after the
        // speech notices.
        if (attachmentText.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Text(attachmentText, style = MaterialTheme.typography.bodySmall)
        }
    }
}
