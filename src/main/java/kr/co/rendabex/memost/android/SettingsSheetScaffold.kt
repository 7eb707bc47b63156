/*
 * Builds the settings sheet around one shared page state. The top bar receives that same state
 * along with the close callback. The body is padded by the scaffold insets and the keyboard inset.
 * It then draws whatever page the state currently names.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** 설정 화면 Scaffold: 선택된 탭이 없으면 설정 루트를, 있으면 해당 설정 페이지를 보여준다. */
@Composable
internal fun SettingsSheetScaffold(s: Strings, page: MutableState<SettingsTab?>, close: () -> Unit, model: AppModel) {
    Scaffold(
        topBar = { SettingsTopBar(s, page, close) },
    ) { pad ->
        Box(Modifier.padding(pad).fillMaxSize().imePadding(), contentAlignment = Alignment.TopStart) {
            // Reading page.value here makes this block observe the state, so any write from the
            // root or the top bar recomposes the body.
            when (page.value) {
                // The root's callback stores the picked tab, which swaps the root for that tab's
                // page.
                null -> SettingsRoot { page.value = it }
                SettingsTab.GENERAL -> GeneralSettingsPage(model)
                SettingsTab.SIDEBAR -> SidebarSettingsPage(model)
                SettingsTab.FONTS -> FontSettingsPage(model)
                SettingsTab.EDITING -> EditSettingsPage(model)
                SettingsTab.THEMES -> ThemeSettingsPage(model)
                SettingsTab.SYNC -> SyncSettingsPage(model)
                SettingsTab.PRO -> ProSettingsPage(model)
                // Speech is the only page given model.speechModels in addition to the model.
                SettingsTab.SPEECH -> SpeechSettingsScreen(model, model.speechModels)
            }
        }
    }
}
