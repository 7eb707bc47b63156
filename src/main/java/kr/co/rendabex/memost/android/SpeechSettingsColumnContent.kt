/*
 * Draws the speech-to-text settings inside a Compose column from state handed in by the caller,
 * and writes each choice back through model.putSetting under the keys stt_language, stt_model and
 * stt_diarize. Reading the .value of the State holders during composition ties this body to their
 * changes. Every download request from a model row goes through startDownload, which either calls
 * the store directly or places the model in meteredAsk for the caller to confirm. A readiness row
 * at the end combines the language, the chosen model, the diarize flag and the speaker model into
 * one message.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import uniffi.memost_ffi.SpeechDownloadFfi
import uniffi.memost_ffi.SpeechModelFfi

/**
 * Contents of the speech settings group: language and model pickers, rows for the
 * installed models, the diarization toggle with its speaker model, the readiness
 * line and the notices button.
 */
@Composable
internal fun ColumnScope.SpeechSettingsGroupBody(
    strings: Strings,
    language: String,
    model: AppModel,
    chosen: String,
    diarize: Boolean,
    store: SpeechModelsStore,
    models: State<List<SpeechModelFfi>>,
    recommended: String,
    downloads: State<Map<String, SpeechDownloadFfi>>,
    meteredAsk: MutableState<SpeechModelFfi?>,
    speaker: State<SpeechModelFfi?>,
    showNotices: MutableState<Boolean>,
) {
    SettingsPicker(strings.get("ai.stt_language"),
        buildList {
            // While no language is set, an empty-keyed placeholder entry matches the empty current
            // value. The placeholder disappears once any language is saved.
            if (language.isEmpty()) add("" to strings.get("ai.stt_language_choose"))
            // Only the "auto" code gets a localized label; every other entry shows its name from
            // SPEECH_LANGUAGES unchanged.
            SPEECH_LANGUAGES.forEach { (code, name) ->
                add(code to if (code == "auto") strings.get("ai.stt_language_auto") else name)
            }
        }, language, onChange = { model.putSetting("stt_language", it) })
    val sttChoices = buildList {
        if (chosen.isEmpty()) add("" to strings.get("ai.stt_language_choose"))
        // Each model keeps its id as the saved value, and its label is built with the recommended
        // id passed along.
        models.value.forEach { m -> add(m.id to speechModelLabel(recommended, strings, m)) }
    }
    SettingsPicker(strings.get("ai.stt_model"), sttChoices, chosen,
        onChange = { model.putSetting("stt_model", it) })
    // Only the chosen, downloaded or currently downloading models get a row.
    models.value.filter { it.id == chosen || it.downloaded || downloads.value[it.id] != null }.forEach { m ->
        SettingsDivider()
        // The null fourth argument is the slot where the speaker row passes a title. The size
        // lambda fills the {size} placeholder with sizeText.
        ModelRow(store, m, downloads.value[m.id], null,
            { strings.get("ai.stt_size").replace("{size}", SpeechModelsStore.sizeText(it)) }
        ) { startDownload(store, meteredAsk, m) }
    }
    SettingsDivider()
    SettingsToggle(strings.get("ai.stt_diarize"), diarize, strings.get("ai.stt_diarize_hint")) {
        model.putSetting("stt_diarize", it)
    }
    // With diarization off, a downloaded or downloading speaker model still keeps its row. With no
    // speaker model at all, no row is drawn.
    speaker.value?.let { sp ->
        if (diarize || sp.downloaded || downloads.value[sp.id] != null) {
            SettingsDivider()
            ModelRow(store, sp, downloads.value[sp.id], strings.get("ai.stt_speaker_model"),
                { strings.get("ai.stt_size").replace("{size}", SpeechModelsStore.sizeText(it)) }
            ) { startDownload(store, meteredAsk, sp) }
        }
    }
    SettingsDivider()
    // This is null when chosen is empty or no longer in the list, which sends the row below to the
    // not-ready branch.
    val chosenModel = models.value.firstOrNull { it.id == chosen }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The first branch must come before the ready branch because it is a narrower case. For
        // example, with a language set, the chosen model downloaded, diarize on and the speaker
        // model missing or null, the first branch applies. With diarize off, the same state shows
        // ready.
        when {
            language.isNotEmpty() && chosenModel?.downloaded == true && diarize && speaker.value?.downloaded != true ->
                Text(strings.get("ai.stt_speaker_not_ready"), color = MaterialTheme.colorScheme.onSurfaceVariant)
            language.isNotEmpty() && chosenModel?.downloaded == true -> {
                Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp),
                    tint = Color(0xFF34C759))
                Spacer(Modifier.width(6.dp))
                Text(strings.get("ai.stt_ready"), color = Color(0xFF34C759))
            }
            else -> Text(strings.get("ai.stt_not_ready"), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
    SettingsCaption(strings.get("ai.stt_hint_ios"))
    // The button only sets the flag. Whoever owns showNotices decides what opens.
    SettingsButton(strings.get("ai.stt_notices")) { showNotices.value = true }
    SettingsCaption(strings.get("ai.stt_notices_hint"))
}

/**
 * Both the speech model rows and the speaker row share this entry point, so the metered check
 * applies to every download started here.
 */
private fun startDownload(store: SpeechModelsStore, meteredAsk: MutableState<SpeechModelFfi?>, m: SpeechModelFfi) {
    // On a metered network the download waits for the user's confirmation.
    if (store.isMetered()) meteredAsk.value = m else store.download(m.id)
}
