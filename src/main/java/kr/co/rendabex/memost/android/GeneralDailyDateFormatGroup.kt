/*
 * Builds a picker of daily-note date patterns for the resolved locale. Each option pairs a pattern
 * with today's date formatted in that pattern as its preview, and the chosen pattern is saved
 * under daily_note_date_format.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import java.time.LocalDate

internal class GeneralDailyDateFormatGroup(
  private val store: SettingsStore,
  private val strings: Strings,
  private val model: AppModel,
) {
  @Composable
  operator fun invoke(scope: ColumnScope) {
    val locale = DailyNoteFormat.resolvedLocale(store.localeOverride)
    val format = store.dailyNoteDateFormat
    // Previews are built from the device's current date, so the option labels change from day to
    // day.
    val today = LocalDate.now()
    val patterns = DailyNoteFormat.options(locale)
    // Keep a custom saved pattern selectable even when it is not one of the presets.
    val options = (if (format.isNotEmpty() && format !in patterns) patterns + format else patterns)
      .map { pattern -> pattern to DailyNoteFormat.format(today, pattern, locale) }
    // The selection is the saved format resolved against the locale, not the raw stored string.
    SettingsPicker(
      strings.get("settings.daily_date_format"),
      options,
      DailyNoteFormat.resolvedPattern(format, locale),
      strings.get("settings.daily_date_format_desc"),
    ) { model.putSetting("daily_note_date_format", it) }
  }
}
