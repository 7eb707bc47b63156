/*
 * Patches one settings key, storing JSONObject.NULL for null since org.json's put with null
 * removes the key.
 */
package kr.co.rendabex.memost.android

import org.json.JSONObject

internal suspend fun putSettingValue(model: AppModel, key: String, value: Any?) {
    model.settings.patch { obj ->
        obj.put(key, value ?: JSONObject.NULL)
    }
}
