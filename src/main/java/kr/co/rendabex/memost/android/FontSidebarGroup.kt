/*
 * Builds the sidebar font controls. Most values are read through store's generic str, int_ and dbl
 * lookups, with inline defaults of 400 for weight and 1.5 for line height. Every change goes to
 * model.putSetting without the reopen flag that the note font group sets.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import kotlin.math.roundToInt

/** 사이드바 폰트 그룹: 폰트 픽커 + 크기 + 굵기 + 줄 간격. */
internal class FontSidebarGroup(
    private val strings: Strings,
    private val fonts: List<Pair<String, String>>,
    private val store: SettingsStore,
    private val model: AppModel,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        SettingsPicker(
            label = strings["settings.sidebar_font"],
            options = fonts,
            value = store.str("sidebar_font"),
            onChange = { v -> model.putSetting("sidebar_font", v) },
        )
        // As with the note body, size is stored as a scale of 17 px, so the 8..36 px range maps to
        // about 0.47..2.12 and entering 25.5 px saves 1.5.
        SettingsPxField(
            label = strings["settings.sidebar_font_size"],
            value = store.sidebarFontScale * 17.0,
            range = 8.0..36.0,
            onChange = { px -> model.putSetting("sidebar_font_scale", px / 17.0) },
        )
        WeightSlider(
            label = strings["settings.sidebar_font_weight"],
            value = store.int_("sidebar_font_weight", 400),
            onChange = { v -> model.putSetting("sidebar_font_weight", v) },
        )
        SettingsSlider(
            label = { v ->
                strings["settings.sidebar_line_height"] + " (${(v * 100).roundToInt()}%)"
            },
            value = store.dbl("sidebar_line_height", 1.5),
            range = 1.0..2.4,
            step = 0.05,
            onChange = { v -> model.putSetting("sidebar_line_height", v) },
        )
    }
}
