package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves [blocks] as theme [name], then drops any preview and restyles the editors; a failure goes to [message]. */
internal suspend fun applyTheme(
    model: AppModel,
    strings: Strings,
    store: ThemeStore,
    name: String,
    blocks: ThemeBlocks,
    message: MutableState<String?>,
) {
    val error = withContext(Dispatchers.IO) { runCatching { store.save(name, blocks) }.exceptionOrNull() }
    if (error != null) {
        message.value = errorText(model, strings, error)
        return
    }
    model.themePreview.value = null
    restyle(model)
}
