/*
 * Shows the sidebar tag settings: a master toggle, plus a limit stepper and a sort picker that are
 * enabled only while that toggle's stored value is on.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Sidebar tag group: master toggle + tag-count limit stepper + sort picker
@Composable
fun ColumnScope.SidebarTagGroup(store: SettingsStore, strings: Strings, model: AppModel) {
  // This one value drives both the master toggle and the enabled flag of the two rows below it.
  val tagsOn = store.sidebarShowTags
  SettingsToggle(strings["settings.show_tags"], tagsOn, strings["settings.show_tags_desc"]) { putSetting(model, "sidebar_show_tags", it) }
  // Child rows disabled when the master toggle is off.
  SettingsStepper(strings["settings.tags_limit"], store.sidebarTagsLimit.coerceIn(1, 200), 1..200, strings["settings.tags_limit_desc"], enabled = tagsOn) { putSetting(model, "sidebar_tags_limit", it) }
  // The fixed keys recent, most_used and alpha are what gets saved, and only their labels are
  // localized.
  SettingsPicker(strings["settings.tags_pick"], listOf("recent" to strings["tags.sort_recent"], "most_used" to strings["tags.sort_most_used"], "alpha" to strings["tags.sort_alpha"]), store.sidebarTagsSort, strings["settings.tags_pick_desc"], enabled = tagsOn) { putSetting(model, "sidebar_tags_sort", it) }
}
