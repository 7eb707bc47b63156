/*
 * Builds the note body font controls: a font picker, two pixel fields, two weight sliders and two
 * percentage sliders. Every control reads its value from store and, on change, writes one key
 * through model.putSetting with reopen = true. Body size is the only value converted between the
 * pixels shown and a stored scale. The other controls pass their value through unchanged.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import kotlin.math.roundToInt

/** 본문 폰트 그룹: 폰트 패밀리 + 제목·본문 크기 + 굵기(일반/굵게) + 줄·블록 간격. */
internal class FontNoteGroup(
    private val strings: Strings,
    private val fonts: List<Pair<String, String>>,
    private val store: SettingsStore,
    private val model: AppModel,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        SettingsPicker(
            label = strings["settings.note_font"],
            options = fonts,
            value = store.noteFont,
            onChange = { v -> model.putSetting("note_font", v, reopen = true) },
        )
        // The title size is kept in pixels as entered, limited to 12..120.
        SettingsPxField(
            label = strings["settings.note_title_font_size"],
            value = store.noteTitleFontSize,
            range = 12.0..120.0,
            onChange = { px -> model.putSetting("note_title_font_size", px, reopen = true) },
        )
        // font_scale is a multiple of 17 px, so a scale of 1.2 shows as 20.4 px and entering 34 px
        // stores 2.0. The 8..72 px range corresponds to a scale of about 0.47..4.24.
        SettingsPxField(
            label = strings["settings.note_font_size"],
            value = store.fontScale * 17.0,
            range = 8.0..72.0,
            onChange = { px -> model.putSetting("font_scale", px / 17.0, reopen = true) },
        )
        WeightSlider(
            label = strings["settings.note_font_weight"],
            value = store.noteFontWeight,
            onChange = { v -> model.putSetting("note_font_weight", v, reopen = true) },
        )
        WeightSlider(
            label = strings["settings.note_bold_font_weight"],
            value = store.noteBoldFontWeight,
            onChange = { v -> model.putSetting("note_bold_font_weight", v, reopen = true) },
        )
        // The label appends the value as a rounded percentage, so 1.45 shows as (145%). The slider
        // moves in steps of 0.05 between 1.2 and 2.6.
        SettingsSlider(
            label = { v ->
                strings["settings.note_line_height"] + " (${(v * 100).roundToInt()}%)"
            },
            value = store.noteLineHeight,
            range = 1.2..2.6,
            step = 0.05,
            onChange = { v -> model.putSetting("note_line_height", v, reopen = true) },
        )
        SettingsSlider(
            label = { v ->
                strings["settings.note_block_spacing"] + " (${(v * 100).roundToInt()}%)"
            },
            value = store.noteBlockSpacingScale,
            range = 0.5..4.0,
            step = 0.05,
            onChange = { v -> model.putSetting("note_block_spacing_scale", v, reopen = true) },
        )
    }
}
