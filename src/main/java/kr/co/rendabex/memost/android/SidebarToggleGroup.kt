package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Sidebar visibility toggles: favorites, note list, dashboard, daily note, todo, attachments
@Composable
fun ColumnScope.SidebarToggleGroup(strings: Strings, store: SettingsStore, model: AppModel) {
  // Favorites and note list use keys without the sidebar_ prefix that the other rows here use.
  SettingsToggle(strings["settings.show_favorites"], store.showFavorites, strings["settings.show_favorites_desc"]) { putSetting(model, "show_favorites", it) }
  // The note list is shown when the setting has not been stored yet.
  SettingsToggle(strings["settings.show_note_list"], store.bool("show_note_list", true), strings["settings.show_note_list_desc"]) { putSetting(model, "show_note_list", it) }
  // These four rows pass no description, unlike the two above.
  SettingsToggle(strings["settings.sidebar.show_dashboard"], store.sidebarShowDashboard) { putSetting(model, "sidebar_show_dashboard", it) }
  SettingsToggle(strings["settings.sidebar.show_daily_note"], store.sidebarShowDailyNote) { putSetting(model, "sidebar_show_daily_note", it) }
  SettingsToggle(strings["settings.sidebar.show_todo"], store.sidebarShowTodo) { putSetting(model, "sidebar_show_todo", it) }
  SettingsToggle(strings["settings.sidebar.show_attachments"], store.sidebarShowAttachments) { putSetting(model, "sidebar_show_attachments", it) }
}
