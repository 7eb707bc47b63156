/*
 * Unlocks the switch target with the entered password and remember choice; any thrown failure is
 * shown as error text.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState

internal suspend fun unlockPromptSheetUnlock(
    model: AppModel,
    password: MutableState<String>,
    rememberChoice: MutableState<Boolean>,
    error: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    try {
        model.unlockSwitchTarget(password.value, rememberChoice.value)
    } catch (e: Throwable) {
        // Busy is cleared only on failure; on success it is left as is.
        error.value = model.errorText(e)
        busy.value = false
    }
}
