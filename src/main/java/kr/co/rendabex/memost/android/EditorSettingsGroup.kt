/*
 * Renders the editor settings as three controls. Each one reads its current value from store and
 * writes changes back through model.putSetting under a fixed key. The toolbar and indent changes
 * pass reopen = true, while the background colour change leaves that flag at putSetting's default.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** 에디터 설정 그룹: 툴바 표시, 들여쓰기 폭, 새 문서 기본 배경색. */
internal class EditorSettingsGroup(
    private val strings: Strings,
    private val store: SettingsStore,
    private val model: AppModel,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        SettingsToggle(
            label = strings["settings.show_editor_toolbar"],
            checked = store.showEditorToolbar,
            caption = strings["settings.show_editor_toolbar_desc"],
            onChange = { v -> model.putSetting("show_editor_toolbar", v, reopen = true) },
        )
        // A stored indent outside 0..12 is clamped only for display, so a stored 20 shows as 12.
        // The stored value changes only when the stepper reports a new one.
        SettingsStepper(
            label = strings["settings.indent_width"],
            value = store.indentWidth.coerceIn(0, 12),
            range = 0..12,
            desc = strings["settings.indent_width_desc"],
            onChange = { n -> model.putSetting("indent_width", n, reopen = true) },
        )
        BgColorRow(
            label = strings["settings.default_bg_color"],
            hint = strings["settings.default_bg_color_desc"],
            hex = store.defaultBgColor,
            onChange = { hex -> model.putSetting("default_bg_color", hex) },
        )
    }
}
