package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState

/** Unlocks the switch target on this device; on failure shows the error and clears busy. */
internal suspend fun unlockPromptSheetUnlockWithDevice(
    model: AppModel,
    error: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    // On success, busy stays set; only a failure clears it.
    try {
        model.unlockSwitchTargetWithDevice()
    } catch (e: Throwable) {
        error.value = model.errorText(e)
        busy.value = false
    }
}
