package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 테마를 `name` 으로 저장한다. 성공하면 이름 입력을 닫고 그 테마로 전환하며,
 *  실패하면 오류 메시지를 띄운다. 저장 작업은 IO 디스패처에서 실행한다. */
internal suspend fun confirmThemeSave(
    name: String,
    store: ThemeStore,
    blocks: ThemeBlocks?,
    naming: MutableState<Boolean>,
    newName: MutableState<String>,
    model: AppModel,
    strings: Strings,
    message: MutableState<String?>,
) {
    // A null result from themeError means the save succeeded; any other value is shown as an error
    // message.
    val error = withContext(Dispatchers.IO) { themeError(store, name, blocks) }
    if (error == null) {
        naming.value = false
        newName.value = ""
        // The theme is selected only after its save succeeded.
        model.selectTheme(name)
    } else {
        message.value = model.errorText(strings, error)
    }
}
