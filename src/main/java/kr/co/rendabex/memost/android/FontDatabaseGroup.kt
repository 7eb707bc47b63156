/*
 * Renders one settings field for the database row height, limited to the range 20–80, and writes
 * each edited value back through the model under database_row_height.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class FontDatabaseGroup(
  private val strings: Strings,
  private val store: SettingsStore,
  private val model: AppModel,
) {
  @Composable
  operator fun invoke(scope: ColumnScope) {
    SettingsPxField(
      strings.get("settings.database_row_height"),
      store.databaseRowHeight,
      20.0..80.0,
    ) { model.putSetting("database_row_height", it, true) }
  }
}
