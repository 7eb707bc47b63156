/*
 * Holds the settings group for the device name and the default author. Each field saves its text
 * back through putSetting under its own key.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class GeneralIdentityGroup(
  private val strings: Strings,
  private val store: SettingsStore,
  private val model: AppModel,
) {
  @Composable
  operator fun invoke(scope: ColumnScope) {
    // The fallback device name is computed once and kept across recompositions, and true is passed
    // as the field's last flag.
    SettingsTextField(
      strings.get("settings.sync_device_name"),
      store.syncDeviceName,
      strings.get("settings.device_name_desc"),
      remember { model.fallbackDeviceName() },
      true,
    ) { model.putSetting("sync_device_name", it) }
    // The author field passes no fallback, unlike the device name field.
    SettingsTextField(
      strings.get("settings.user_author"),
      store.defaultAuthor,
      strings.get("settings.user_author_desc"),
    ) { model.putSetting("default_author", it) }
  }
}
