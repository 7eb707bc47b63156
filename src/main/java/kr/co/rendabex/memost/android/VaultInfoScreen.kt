package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import java.text.DateFormat
import java.util.Date

/** A space's info page: where it is, what it holds, and (while unlocked) its key phrase. */
@Composable
fun VaultInfoScreen(vaultId: String) {
    val model = LocalAppModel.current
    val s = LocalStrings.current
    val state = remember(vaultId) { VaultInfoState(model, vaultId) }
    LaunchedEffect(state) { state.load(s) }
    val registry by model.registry.collectAsState()
    val entry = registry.firstOrNull { it.vaultId == vaultId }
    val clipboard = LocalClipboardManager.current
    var phraseShown by remember(vaultId) { mutableStateOf(false) }
    val date = { ms: Long -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(ms)) }
    SidebarPageScaffold(title = entry?.let { railDisplayName(it, s["sidebar.vault_unnamed"]) } ?: s["sidebar.vault_info"]) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            state.location?.let { InfoLine(s["vaultinfo.location"], it) }
            AccountSpaceRow(model, vaultId)
            state.stats?.let { st ->
                InfoLine(s["vaultinfo.notes"], st.notes.toString())
                InfoLine(s["vaultinfo.folders"], st.folders.toString())
                InfoLine(s["vaultinfo.sections"], st.sections.toString())
                state.attachments?.let { InfoLine(s["vaultinfo.attachments"], it.size.toString()) }
                st.diskBytes?.let { InfoLine(s["vaultinfo.size"], attachmentSizeLabel(it)) }
                InfoLine(s["vaultinfo.created"], date(st.createdAt))
            }
            state.lockedStats?.let { st ->
                InfoLine(s["vaultinfo.size"], attachmentSizeLabel(st.vaultBytes))
                InfoLine(s["vaultinfo.created"], date(st.createdAt))
            }
            state.loadError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            state.keyPhrase?.let { phrase ->
                HorizontalDivider()
                Text(s["create.phrase_title"], style = MaterialTheme.typography.titleSmall)
                if (phraseShown) SelectionContainer { Text(phrase, style = MaterialTheme.typography.bodyLarge) }
                Row {
                    TextButton(onClick = { phraseShown = !phraseShown }) {
                        Text(s[if (phraseShown) "vaultinfo.hide_phrase" else "vaultinfo.show_phrase"])
                    }
                    TextButton(onClick = { clipboard.setText(AnnotatedString(phrase)); state.phraseCopied = true }) {
                        Text(if (state.phraseCopied) s["vaultinfo.copied"] else s["lockscreen.copy_phrase"])
                    }
                }
            }
        }
    }
}

@Composable
private fun InfoLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value)
    }
}
