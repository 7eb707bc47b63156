/*
 * Renders five numeric settings fields in order: three heading font sizes that share the range
 * 8–96, then top and bottom heading padding that share 0–150. Each field shows its current value
 * from the settings store and saves edits through the model under the matching key.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class FontHeadingGroup(
  private val strings: Strings,
  private val store: SettingsStore,
  private val model: AppModel,
) {
  @Composable
  operator fun invoke(scope: ColumnScope) {
    SettingsPxField(
      strings.get("settings.heading1_font_size"),
      store.heading1FontSize,
      8.0..96.0,
    ) { model.putSetting("heading1_font_size", it, true) }
    SettingsPxField(
      strings.get("settings.heading2_font_size"),
      store.heading2FontSize,
      8.0..96.0,
    ) { model.putSetting("heading2_font_size", it, true) }
    SettingsPxField(
      strings.get("settings.heading3_font_size"),
      store.heading3FontSize,
      8.0..96.0,
    ) { model.putSetting("heading3_font_size", it, true) }
    // Unlike the size fields, both padding fields pass "%" as an extra argument and allow values
    // up to 150.
    SettingsPxField(
      strings.get("settings.heading_padding_top"),
      store.headingPaddingTop,
      0.0..150.0,
      "%",
    ) { model.putSetting("heading_padding_top", it, true) }
    SettingsPxField(
      strings.get("settings.heading_padding_bottom"),
      store.headingPaddingBottom,
      0.0..150.0,
      "%",
    ) { model.putSetting("heading_padding_bottom", it, true) }
  }
}
