package kr.co.rendabex.memost.android

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stores one setting on the settings lane. [reopen] restyles the open editors afterwards, and [then]
 * runs on the main thread once the value is stored.
 */
fun AppModel.putSetting(key: String, value: Any?, reopen: Boolean = false, then: (() -> Unit)? = null) {
    viewModelScope.launch(SettingsLane.dispatcher) {
        putSettingValue(this@putSetting, key, value)
        withContext(Dispatchers.Main) {
            if (reopen) restyle(this@putSetting)
            then?.invoke()
        }
    }
}

fun putSetting(model: AppModel, key: String, value: Any?) = model.putSetting(key, value)
