/*
 * Places the speech recognition settings section inside a Column: a SettingsGroup with a title
 * from Strings wraps SpeechSettingsGroupBody. That body receives every constructor value. Models,
 * downloads and speaker are handed over as State holders, and this class never reads their values
 * itself. The mutable holders meteredAsk and showNotices are shared with the body, so the body and
 * the class's creator work on the same state.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import uniffi.memost_ffi.SpeechDownloadFfi
import uniffi.memost_ffi.SpeechModelFfi

// 음성 인식(STT) 설정 그룹: 제목과 본문을 SettingsGroup으로 묶는다.
internal class SettingsGroupContent(
    private val s: Strings,
    private val language: String,
    private val model: AppModel,
    private val chosen: String,
    private val diarize: Boolean,
    private val store: SpeechModelsStore,
    private val models: State<List<SpeechModelFfi>>,
    private val recommended: String,
    private val downloads: State<Map<String, SpeechDownloadFfi>>,
    private val meteredAsk: MutableState<SpeechModelFfi?>,
    private val speaker: State<SpeechModelFfi?>,
    private val showNotices: MutableState<Boolean>
) {
    /**
     * The ColumnScope receiver means this group can only be placed inside a Column. Every
     * constructor value goes through unchanged to SpeechSettingsGroupBody.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The group title is looked up in Strings under the ai.stt_title key.
        SettingsGroup(s.get("ai.stt_title")) {
            // Named arguments tie each value to its parameter, and the body's Strings parameter is
            // called strings rather than s.
            SpeechSettingsGroupBody(
                strings = s,
                language = language,
                model = model,
                chosen = chosen,
                diarize = diarize,
                store = store,
                models = models,
                recommended = recommended,
                downloads = downloads,
                meteredAsk = meteredAsk,
                speaker = speaker,
                showNotices = showNotices
            )
        }
    }
}
