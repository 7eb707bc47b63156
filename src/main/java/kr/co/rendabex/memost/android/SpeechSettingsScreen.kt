/*
 * Builds the speech-to-text settings screen. It reads the settings JSON and the model list,
 * speaker model and download progress flows from SpeechModelsStore, and writes the user's choices
 * back through model.settings.on. Every download request goes through startDownload: on a metered
 * network the model is parked in meteredAsk until the confirmation dialog approves it. ModelRow
 * draws one model in one of three states: downloaded, downloading, or neither. SpeechNoticesDialog
 * loads the notice texts off the main thread and shows them once loaded.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.SpeechDownloadFfi
import uniffi.memost_ffi.SpeechModelFfi
import uniffi.memost_ffi.attachmentTextNotices
import uniffi.memost_ffi.speechNotices

/**
 * Pairs of language code and display name, in dropdown order. The "auto" entry has an empty name
 * because the screen replaces it with a localized string.
 */
internal val SPEECH_LANGUAGES: List<Pair<String, String>> = listOf(
    "auto" to "",
    "ko" to "한국어", "en" to "English", "ja" to "日本語", "zh" to "中文",
    "es" to "Español", "fr" to "Français", "de" to "Deutsch",
    "ru" to "Русский", "pt" to "Português", "it" to "Italiano",
    "vi" to "Tiếng Việt", "th" to "ไทย", "id" to "Bahasa Indonesia",
)

@Composable
fun SpeechSettingsScreen(model: AppModel, store: SpeechModelsStore) {
    val s = LocalStrings.current
    val settingsJson by model.settings.obj.collectAsState()
    val models by store.models.collectAsState()
    // When the store has no speaker model yet, a placeholder is built from SPEAKER_MODEL_ID with
    // size 0 and both flags false. This lets the speaker row and switch still render.
    val speakerModel = store.speakerModel.collectAsState().value ?: SpeechModelFfi(SpeechModelsStore.SPEAKER_MODEL_ID, 0u, false, false)
    val downloads by store.downloads.collectAsState()
    // A download requested on a metered network waits for explicit confirmation.
    var meteredAsk by remember { mutableStateOf<SpeechModelFfi?>(null) }
    var showNotices by remember { mutableStateOf(false) }
    // Reading the settings JSON recomposes this screen whenever a setting changes.
    settingsJson.length()
    val settings = model.settings
    val language = settings.str("stt_language")
    val modelId = settings.str("stt_model")
    val diarize = settings.bool("stt_diarize", false)
    // Without keys, remember computes the recommended id once while the screen stays composed. It
    // is not recomputed when the store reloads.
    val recommended = remember { store.recommended() }

    // Fills the {size} placeholder of the localized template with SpeechModelsStore.sizeText(mb).
    fun sizeLabel(mb: UInt): String =
        s.get("ai.stt_size").replace("{size}", SpeechModelsStore.sizeText(mb))

    // Joins display name, size label and, for the recommended id only, the recommended marker with
    // " · ". A non-recommended model yields just two parts.
    fun label(m: SpeechModelFfi): String {
        val parts = mutableListOf(SpeechModelsStore.displayName(m.id), sizeLabel(m.sizeMb))
        if (m.id == recommended) parts.add(s.get("ai.stt_recommended"))
        return parts.joinToString(" · ")
    }

    // The metered check happens at request time. A request made on a metered network starts
    // nothing until the dialog below confirms it.
    fun startDownload(m: SpeechModelFfi) {
        if (store.isMetered()) meteredAsk = m
        else store.download(m.id)
    }

    // Keyed on Unit, so the store reloads once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { store.reload() }

    SettingsScroll {
        SettingsSection(s.get("ai.stt_language")) {
            SettingsDropdown(
                value = language,
                options = SPEECH_LANGUAGES.map {
                    // The "auto" code keeps its value but takes its visible name from the
                    // localized strings.
                    val name = if (it.first == "auto") s.get("ai.stt_language_auto") else it.second
                    it.first to name
                },
                onSelect = { model.settings.on("stt_language", it) },
            )
        }

        SettingsSection(s.get("ai.stt_model")) {
            Text(
                s.get("ai.stt_model_hint"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // Only downloaded models can be selected, and each option shows the full label from
            // label().
            SettingsDropdown(
                value = modelId,
                options = models.filter { it.downloaded }.map { it.id to label(it) },
                onSelect = { model.settings.on("stt_model", it) },
            )
            // Every model gets a row, whether or not it is downloaded. Progress is looked up by id
            // and is null when no download entry exists. Passing a null label makes ModelRow show
            // the bare display name, without the recommended marker.
            models.forEach { ffi ->
                ModelRow(store, ffi, downloads[ffi.id], null, { size -> sizeLabel(size) }) { startDownload(ffi) }
            }
        }

        SettingsSection(s.get("ai.stt_speaker_model")) {
            Text(
                s.get("ai.stt_speaker_model_hint"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            ModelRow(
                store, speakerModel,
                downloads[speakerModel.id],
                null,
                { sizeLabel(it) }
            ) {
                startDownload(speakerModel)
            }
            // The switch stays disabled until the speaker model is downloaded, but the stored
            // stt_diarize value is kept and shown either way.
            SettingsRow {
                SettingsSwitch(
                    value = diarize,
                    onValueChange = { model.settings.on("stt_diarize", it) },
                    label = s.get("ai.stt_diarize"),
                    enabled = speakerModel.downloaded,
                )
            }
            SettingsButton(s.get("ai.stt_notices"), onClick = { showNotices = true })
        }
    }

    // The dialog is shown while meteredAsk holds a model. Confirming calls store.download
    // directly, skipping the metered check. Confirm, cancel and outside dismissal all clear
    // meteredAsk so the dialog closes.
    meteredAsk?.let { asked -> AlertDialog(
        onDismissRequest = { meteredAsk = null },
        confirmButton = {
            TextButton(onClick = {
                store.download(asked.id)
                meteredAsk = null
            }) { Text(s.get("ai.stt_download")) }
        },
        dismissButton = {
            TextButton(onClick = { meteredAsk = null }) { Text(s.get("ai.stt_cellular_cancel")) }
        },
        title = { Text(s.get("ai.stt_cellular_title")) },
        text = { Text(s.get("ai.stt_cellular_body")
            .replace("{size}", SpeechModelsStore.sizeText(asked.sizeMb))) },
    ) }

    if (showNotices) SpeechNoticesDialog { showNotices = false }
}

/**
 * Draws one model as a row with name, size label and a trailing action, plus a failure line
 * underneath. When label is null, the display name for the id is shown. Delete and cancel go
 * straight to the store, while download calls onDownload so the caller can run its own checks
 * first.
 */
@Composable
internal fun ModelRow(
    store: SpeechModelsStore,
    ffi: SpeechModelFfi,
    progress: SpeechDownloadFfi?,
    label: String?,
    sizeLabel: (UInt) -> String,
    onDownload: () -> Unit,
) {
    val s = LocalStrings.current
    Column(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp)) {
        androidx.compose.foundation.layout.Row(
            Modifier.fillMaxWidth().heightIn(min = 40.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(label ?: SpeechModelsStore.displayName(ffi.id))
            Spacer(Modifier.width(8.dp))
            Text(
                sizeLabel(ffi.sizeMb),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.weight(1f))
            // Branch order matters: a downloaded model shows delete even if a progress entry for
            // its id still exists. A progress entry that isActive rejects falls through to the
            // download button.
            when {
                ffi.downloaded -> {
                    Text(s.get("ai.stt_downloaded"), color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall)
                    SettingsButton(s.get("ai.stt_delete")) { store.delete(ffi.id) }
                }
                progress != null && SpeechModelsStore.isActive(progress) -> {
                    // A total of 0 means the size is unknown, so an indeterminate spinner is
                    // shown, which also avoids a division by zero. For example, done 30 and total
                    // 120 draw a bar at 0.25.
                    if (progress.total > 0uL)
                        LinearProgressIndicator(
                            progress = { progress.done.toFloat() / progress.total.toFloat() },
                            modifier = Modifier.width(80.dp),
                        )
                    else
                        CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(6.dp))
                    Text(
                        s.get("ai.stt_downloading").replace("{percent}",
                            SpeechModelsStore.percent(progress).toString()),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // A download that is being verified can't be cancelled.
                    SettingsButton(s.get("ai.stt_cancel"), enabled = progress.state != "verifying") { store.cancel(ffi.id) }
                }
                else -> SettingsButton(s.get("ai.stt_download"), onClick = onDownload)
            }
        }
        // This check sits outside the state branches, so a failure message appears under the row
        // whenever the state is "failed". A null error fills {error} with an empty string.
        if (progress?.state == "failed")
            Text(
                s.get("ai.stt_failed").replace("{error}", progress.error ?: ""),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
    }
}

/// The speech notices document, loaded in the background and shown as selectable text.
@Composable
private fun SpeechNoticesDialog(onDismiss: () -> Unit) {
    val s = LocalStrings.current
    var text by remember { mutableStateOf<String?>(null) }
    var attachmentText by remember { mutableStateOf("") }
    // The two loads run one after the other on the IO dispatcher. Because text is set first, the
    // spinner disappears before attachmentText is loaded, and until then the body receives its
    // initial empty string.
    LaunchedEffect(Unit) {
        text = withContext(Dispatchers.IO) { speechNotices() }
        attachmentText = withContext(Dispatchers.IO) { attachmentTextNotices() }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { NoticesConfirmLabel(s) }
        },
        title = { Text(s.get("ai.stt_notices")) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // Copying the delegated state into a local value lets the null check smart-cast it
                // for NoticeBody.
                val loaded = text
                if (loaded == null) CircularProgressIndicator(Modifier.size(20.dp))
                else SelectionContainer { NoticeBody(loaded, s, attachmentText) }
            }
        },
    )
}
