/*
 * Renders an organisation panel for one account from the per-account map and the join message that
 * model.org exposes as observed state, so the panel recomposes whenever either changes. Info is
 * reloaded whenever the email changes, and the refresh button runs reconcile for that email in a
 * coroutine scoped to this composition. What is shown depends on whether the map holds an entry
 * for the email and, if it does, on that entry's admin flag.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun OrgProSection(model: AppModel, email: String) {
    val s = LocalStrings.current
    val byAccount by model.org.byAccount.collectAsState()
    val joinMessage by model.org.joinMessage.collectAsState()
    val scope = rememberCoroutineScope()
    var busy by remember { mutableStateOf(false) }

    // Keyed on email, so it runs on first composition and again each time a different account is
    // passed; changing the email cancels a reload still in progress.
    LaunchedEffect(email) { model.org.reloadInfo() }

    Column(
        Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(s["org.section"], style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
        // Lookup is by the exact email string; a missing key yields null and falls through to the
        // "none" message below.
        val info = byAccount[email]
        if (info != null) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(s["org.section"], Modifier.weight(1f))
                Text(
                    s[if (info.isAdmin) "org.role_admin" else "org.role_member"],
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // A missing host gets a fixed orange warning colour instead of a theme colour.
            Text(
                if (info.hostPresent) s.fmt("org.host_present", "name" to info.hostName) else s["org.host_missing"],
                color = if (info.hostPresent) MaterialTheme.colorScheme.onSurfaceVariant else Color(0xFFE67E22),
                style = MaterialTheme.typography.bodySmall,
            )
            // Admins see only the member count; non-admins see the join message, and only when it
            // is non-empty.
            if (info.isAdmin) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    Text(s["org.members_section"], Modifier.weight(1f))
                    Text(info.members.size.toString(), color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            } else if (joinMessage.isNotEmpty()) {
                Text(joinMessage, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        } else {
            Text(s["org.none"], color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        // busy disables the button from the click until reconcile returns, so repeated taps can't
        // start overlapping reconcile calls for this email.
        TextButton(enabled = !busy, onClick = {
            busy = true
            scope.launch { model.org.reconcile(email); busy = false }
        }) { Text(s["org.refresh"]) }
    }
}
