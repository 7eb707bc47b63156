package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * 태그 줄 위치 그룹 — 태그 줄을 문서 제목 바로 아래에 둘지, 문서 맨 끝에 둘지.
 *
 * 설정이 저장되면 열린 볼트의 에디터에 문서 속성을 다시 보낸다.
 */
internal class EditorTagPositionGroup(
    private val strings: Strings,
    private val store: SettingsStore,
    private val model: AppModel,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Each option pairs the stored value with its displayed label.
        SettingsPicker(
            label = strings["settings.tag_position"],
            options = listOf(
                "after_title" to strings["settings.tag_position_after_title"],
                "doc_end" to strings["settings.tag_position_doc_end"],
            ),
            value = store.tagLinePosition,
            desc = strings["settings.tag_position_desc"],
            onChange = { v ->
                model.putSetting("tag_line_position", v) {
                    // Runs after the setting is saved. When no vault is open, vault.value is null
                    // and nothing is pushed.
                    model.vault.value?.editorHost?.pushDocProperties()
                }
            },
        )
    }
}
