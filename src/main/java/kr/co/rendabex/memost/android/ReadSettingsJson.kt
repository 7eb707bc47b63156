package kr.co.rendabex.memost.android

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** 설정 JSON 을 파싱해 반환. vault 경로가 없거나 파싱에 실패하면 null. */
internal class ReadSettingsJson(private val session: VaultSession) {
    suspend operator fun invoke(scope: CoroutineScope): JSONObject? =
        runCatching {
            // Without a vault path, settingsJson is never read; malformed JSON also gives null.
            if (session.app.vaultPath() == null) null
            else JSONObject(session.app.getSettingsJson())
        }.getOrNull()
}
