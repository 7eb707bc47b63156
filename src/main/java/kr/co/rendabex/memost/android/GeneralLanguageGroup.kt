/*
 * Shows a language picker listing the system-default entry first, then every locale the model
 * offers under its display name. The stored locale override marks the current choice, and each
 * pick goes to the model's setLocale.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class GeneralLanguageGroup(
  private val model: AppModel,
  private val strings: Strings,
  private val store: SettingsStore,
) {
  @Composable
  operator fun invoke(scope: ColumnScope) {
    val availableLocales = model.availableLocales
    // The empty tag stands for "follow the system language".
    val options: List<Pair<String, String>> = remember(availableLocales, strings) {
      listOf("" to strings.get("settings.language_system")) +
        model.availableLocales.map { tag -> tag to localeDisplayName(tag) }
    }
    SettingsPicker(
      strings.get("settings.language"),
      options,
      store.localeOverride,
    ) { model.setLocale(it) }
  }
}
