/*
 * Keeps an in-memory JSONObject snapshot of the settings held by a MemostApp and exposes it as a
 * StateFlow for observers. Every typed getter reads only that snapshot, so values change only
 * after reload or patch replaces it. Every write goes through patch. Under one lock, patch rereads
 * the stored JSON, applies the change, writes it back and republishes the result. The app must be
 * assigned first. Until then reload and patch return without doing anything, and getters see the
 * empty object or their defaults.
 */
package kr.co.rendabex.memost.android

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject
import uniffi.memost_ffi.MemostApp

/**
 * [MemostApp] 의 settings JSON 을 [obj] 캐시에 두는 뷰. 읽기는 캐시에서 하고, 변경은 저장소에서 다시 읽어
 * 패치한 뒤 덮어쓰고 새로 디코딩한다.
 */
class SettingsStore {
    /** 설정하면 곧바로 [reload] 한다. */
    @Volatile var app: MemostApp? = null
        set(value) { field = value; reload() }

    /**
     * Serializes patch calls so two read-modify-write cycles on this instance cannot interleave
     * and lose one another's change; reload does not take this lock.
     */
    private val lock = Any()
    /**
     * Starts empty, so before the first successful reload every getter returns its default.
     */
    private val _obj = MutableStateFlow(JSONObject())
    val obj: StateFlow<JSONObject> = _obj.asStateFlow()

    /** 저장소의 settings JSON 을 다시 읽어 [obj] 를 갱신한다. 읽기·파싱 실패 시 빈 객체. */
    fun reload() {
        // With no app the current snapshot is kept as is, including when app is set back to null.
        val a = app ?: return
        // Any failure, from getSettingsJson or from malformed JSON, replaces the snapshot with an
        // empty object instead of keeping the previous one.
        _obj.value = runCatching { JSONObject(a.getSettingsJson()) }.getOrElse { JSONObject() }
    }

    /** 저장소 값을 patch 로 변형해 다시 쓴 뒤 [obj] 를 새로 디코딩해 노출한다. 다시 읽기에 실패하면 패치한 객체를 쓴다. */
    fun patch(patch: (JSONObject) -> Unit) {
        val a = app ?: return
        synchronized(lock) {
            // Patching a fresh read instead of the cached snapshot keeps keys that were written to
            // the store since the last reload.
            val o = runCatching { JSONObject(a.getSettingsJson()) }.getOrElse { JSONObject() }
            patch(o)
            val out = o.toString()
            // A failed write is swallowed; the reread that follows then shows what the store
            // actually holds.
            runCatching { a.setSettingsJson(out) }
            // Rereading publishes the value as the store keeps it after the write, not just the
            // locally patched object.
            val after = runCatching { JSONObject(a.getSettingsJson()) }
            _obj.value = if (after.isSuccess) after.getOrThrow() else o
        }
    }

    /**
     * A null value is stored as JSONObject.NULL, so the key stays present; str then treats it as
     * missing and returns its default.
     */
    fun set(key: String, value: Any?) { patch { it.put(key, value ?: JSONObject.NULL) } }

    // ── 타입별 읽기 (누락/타입 불일치는 기본값) ──
    fun str(key: String, def: String = ""): String = _obj.value.let { if (it.isNull(key)) def else it.optString(key, def) }
    /**
     * Missing keys take def; org.json optBoolean also accepts the strings "true" and "false" in
     * any letter case.
     */
    fun bool(key: String, def: Boolean): Boolean = _obj.value.optBoolean(key, def)
    /**
     * optDouble already covers missing keys; the NaN check also maps a stored value that reads as
     * NaN back to def.
     */
    fun dbl(key: String, def: Double): Double = _obj.value.optDouble(key, def).let { if (it.isNaN()) def else it }
    /**
     * Numeric values are cast by org.json, so a stored 1.9 reads as 1.
     */
    fun int_(key: String, def: Int): Int = _obj.value.optInt(key, def)
    fun strList(key: String): List<String> {
        // Element order is kept; a missing key or a value that is not an array gives an empty
        // list.
        val a = _obj.value.optJSONArray(key) ?: return emptyList()
        return (0 until a.length()).mapNotNull { a.optString(it, null) }
    }
    /** 문자열 배열을 통째로 저장한다(빈 리스트면 빈 배열). */
    fun setStrList(key: String, v: List<String>) { set(key, JSONArray(v)) }
    /** 문자열→문자열 객체 읽기. */
    fun strMap(key: String): Map<String, String> {
        // The LinkedHashMap keeps the JSON object's key iteration order, and non-string values are
        // stored in their string form.
        val o = _obj.value.optJSONObject(key) ?: return emptyMap()
        val m = LinkedHashMap<String, String>()
        for (k in o.keys()) m[k] = o.optString(k)
        return m
    }

    // ── 주요 typed 키 ──
    val themeMode get() = str("theme_mode", "light")
    val activeTheme get() = str("active_theme", "default")
    val noteFont get() = str("note_font", "")
    /**
     * This is a scale factor, not a size; fontBodySize turns it into whole pixels.
     */
    val fontScale get() = dbl("font_scale", 1.0)
    val noteTitleFontSize get() = dbl("note_title_font_size", 38.4)
    val heading1FontSize get() = dbl("heading1_font_size", 34.0)
    val heading2FontSize get() = dbl("heading2_font_size", 25.5)
    val heading3FontSize get() = dbl("heading3_font_size", 20.4)
    val databaseRowHeight get() = dbl("database_row_height", 30.0)
    val headingPaddingTop get() = dbl("heading_padding_top", 20.0)
    val headingPaddingBottom get() = dbl("heading_padding_bottom", 10.0)
    val noteFontWeight get() = int_("note_font_weight", 400)
    val noteBoldFontWeight get() = int_("note_bold_font_weight", 700)
    val noteLineHeight get() = dbl("note_line_height", 1.7)
    val noteBlockSpacingScale get() = dbl("note_block_spacing_scale", 1.0)
    val sidebarFontScale get() = dbl("sidebar_font_scale", 1.0)
    val showFavorites get() = bool("show_favorites", true)
    val showSyncStatusBar get() = bool("show_sync_status_bar", true)
    val showEditorToolbar get() = bool("show_editor_toolbar", true)
    val showDocPath get() = bool("show_doc_path", true)
    val searchShowPreview get() = bool("search_show_preview", false)
    val searchShowFilters get() = bool("search_show_filters", false)

    // Advanced
    val indentWidth get() = int_("indent_width", 4)
    val defaultAuthor get() = str("default_author", "")
    val dailyNoteDateFormat get() = str("daily_note_date_format", "")
    val tagLinePosition get() = str("tag_line_position", "after_title")

    // Sidebar (blocks)
    val sidebarShowTags get() = bool("sidebar_show_tags", true)
    val sidebarTagsLimit get() = int_("sidebar_tags_limit", 20)
    val sidebarTagsSort get() = str("sidebar_tags_sort", "recent")
    val sidebarShowDailyNote get() = bool("sidebar_show_daily_note", true)
    val sidebarShowTodo get() = bool("sidebar_show_todo", true)
    val sidebarShowAttachments get() = bool("sidebar_show_attachments", true)
    val sidebarShowDashboard get() = bool("sidebar_show_dashboard", true)
    val defaultBgColor get() = str("default_bg_color", "#ffffff")
    /** 단축키 오버라이드 맵(`shortcuts` 키). */
    val shortcutOverrides get() = strMap("shortcuts")
    /** UI 언어 오버라이드(`locale` 키). */
    val localeOverride get() = str("locale", "")

    val collapsedFolders get() = strList("collapsed_folders") // 접힌 폴더 id
    val folderSortColumn get() = str("folder_sort_column", "")
    val folderSortAscending get() = bool("folder_sort_ascending", true)
    /** 사이드바 항목 순서. */
    val sidebarOrder get() = strList("sidebar_order")

    // Sync / Zoom
    val syncLanEnabled: Boolean get() = bool("sync_lan_enabled", false)
    val syncWanEnabled: Boolean get() = bool("sync_wan_enabled", false)
    val syncDeviceName get() = str("sync_device_name", "")
    /** 읽기 모드 줌 배율. */
    val readingZoom get() = dbl("reading_zoom", 1.0)

    /** Speech settings write through this. */
    fun on(key: String, v: Any?) = set(key, v)

    // Settings pages: the note and sidebar sizes are kept as scales of a 17 px base.
    var fontBody: String get() = noteFont; set(v) = set("note_font", v)
    var fontHeader: String get() = str("header_font"); set(v) = set("header_font", v)
    var fontCode: String get() = str("code_font"); set(v) = set("code_font", v)
    var uiFontSidebar: String get() = str("sidebar_font"); set(v) = set("sidebar_font", v)
    var uiFontList: String get() = str("note_list_font"); set(v) = set("note_list_font", v)
    var uiFontMenu: String get() = str("menu_font"); set(v) = set("menu_font", v)
    var fontBodyWeight: Int get() = noteFontWeight; set(v) = set("note_font_weight", v)
    var fontHeaderWeight: Int get() = int_("header_font_weight", 700); set(v) = set("header_font_weight", v)
    var fontCodeWeight: Int get() = int_("code_font_weight", 400); set(v) = set("code_font_weight", v)
    var uiFontSidebarWeight: Int get() = int_("sidebar_font_weight", 400); set(v) = set("sidebar_font_weight", v)
    var uiFontListWeight: Int get() = int_("note_list_font_weight", 400); set(v) = set("note_list_font_weight", v)
    var uiFontMenuWeight: Int get() = int_("menu_font_weight", 400); set(v) = set("menu_font_weight", v)
    /**
     * For example, a stored font_scale of 1.2 reads as round(20.4) = 20, and setting 20 stores 20
     * / 17 (about 1.176), which reads back as 20.
     */
    var fontBodySize: Int get() = Math.round(fontScale * 17.0).toInt(); set(v) = set("font_scale", v / 17.0)
    var uiFontSidebarSize: Int get() = Math.round(sidebarFontScale * 17.0).toInt(); set(v) = set("sidebar_font_scale", v / 17.0)
    var uiFontListSize: Int get() = int_("note_list_font_size", 14); set(v) = set("note_list_font_size", v)
    var noteListWidth: Int get() = int_("note_list_width", 320); set(v) = set("note_list_width", v)
    var bgLight: String get() = str("bg_light", "#ffffff"); set(v) = set("bg_light", v)
    var bgDark: String get() = str("bg_dark", "#1f1f1f"); set(v) = set("bg_dark", v)
    var translationEnabled: Boolean get() = bool("translation_enabled", false); set(v) = set("translation_enabled", v)
    val translationTargetLang get() = str("translation_target_lang", "en")
    var rememberViewMode: Boolean get() = bool("remember_view_mode", false); set(v) = set("remember_view_mode", v)
    var vaultUnlockGraceMs: Long get() = _obj.value.optLong("vault_unlock_grace_ms", 0L); set(v) = set("vault_unlock_grace_ms", v)
    /**
     * When the editor object or one of its fields is missing, the getter falls back to false, true
     * and true. The setter writes a new editor object with only these three fields, dropping any
     * other keys stored under it.
     */
    var editor: EditorSettings
        get() = _obj.value.optJSONObject("editor").let {
            EditorSettings(it?.optBoolean("auto_ascii_sequence") ?: false, it?.optBoolean("auto_pair", true) ?: true,
                it?.optBoolean("highlight_replace_match", true) ?: true)
        }
        set(v) = set("editor", JSONObject().put("auto_ascii_sequence", v.autoAsciiSequence).put("auto_pair", v.autoPair)
            .put("highlight_replace_match", v.highlightReplaceMatch))
}
