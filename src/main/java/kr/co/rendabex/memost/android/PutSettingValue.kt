package kr.co.rendabex.memost.android

import org.json.JSONObject

internal suspend fun putSettingValue(model: AppModel, key: String, value: Any?) {
    // Null is stored as JSONObject.NULL, because org.json removes the key on a plain null.
    model.settings.patch { obj ->
        obj.put(key, value ?: JSONObject.NULL)
        // 설정을 바꿀 때마다 저장된 마지막 보관함 경로를 비운다.
        obj.put("last_vault_path", "")
    }
}
