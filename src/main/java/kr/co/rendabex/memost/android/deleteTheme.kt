package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes theme [name] and goes back to the default theme; a failure goes to [message]. */
internal suspend fun deleteTheme(
    store: ThemeStore,
    name: String,
    model: AppModel,
    strings: Strings,
    message: MutableState<String?>,
) {
    val error = withContext(Dispatchers.IO) { runCatching { store.delete(name) }.exceptionOrNull() }
    if (error != null) message.value = errorText(model, strings, error) else selectTheme(model, ThemeStore.DEFAULT)
}
