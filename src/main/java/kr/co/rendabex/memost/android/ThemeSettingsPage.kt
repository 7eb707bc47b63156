package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/// 편집기 보기 탭 — 글로벌/사이드바/노트/폴더 .css 블록.
internal val cssBlockNames = listOf("global.css", "sidebar.css", "note.css", "folder.css")

/// 탭 순서와 일치하는 [ThemeBlocks]의 해당 블록(없으면 null).
internal fun ThemeBlocks.block(i: Int): String = when (i) {
    // Indices must follow the order of cssBlockNames; any index of 3 or more maps to folder.
    0 -> global
    1 -> sidebar
    2 -> note
    else -> folder
}

/// 블록을 교체한 새 [ThemeBlocks]를 돌려준다.
internal fun ThemeBlocks.with(i: Int, v: String): ThemeBlocks = when (i) {
    // Uses the same index order as block(), so with(i, block(i)) leaves the blocks unchanged.
    0 -> copy(global = v)
    1 -> copy(sidebar = v)
    2 -> copy(note = v)
    else -> copy(folder = v)
}

/// 테마 전용 페이지 — 앱 모드 · 테마 선택 피커 · 테마 편집 · 테마 추가.
/// `model.settings` 변경을 읽어 테마 선택을 반영한다.
@Composable
fun ThemeSettingsPage(model: AppModel) {
    val strings = LocalStrings.current
    val context = LocalContext.current
    // Reading the settings flow subscribes this page to every settings change, so it recomposes
    // when `active_theme` or `theme_mode` changes; the length value itself is never used.
    @Suppress("UNUSED_VARIABLE") val rev = model.settings.obj.collectAsState().value.length()
    val settings = model.settings
    val store = remember { ThemeStore(model.configDir) }
    val scope = rememberCoroutineScope()
    val activeTheme = settings.activeTheme

    // Only "default" is listed until the first load finishes.
    var themes by remember { mutableStateOf(listOf("default")) }
    var blocks by remember { mutableStateOf(ThemeBlocks()) }
    var tab by remember { mutableIntStateOf(0) } // cssBlockNames 인덱스 — 속성 블록 편집기
    var message by remember { mutableStateOf<String?>(null) } // 인라인 라벨(에러/상태)
    var naming by remember { mutableStateOf(false) } // 새 테마 이름 입력 다이얼로그
    var newName by remember { mutableStateOf("") }

    // 테마 선택 변경 시 테마 목록과 활성 테마의 CSS 블록을 읽는다(디스크 I/O는 IO에서 수행).
    // "default" 테마는 번들 기본 CSS를 읽는다.
    LaunchedEffect(activeTheme) {
        // Keyed on activeTheme, so each theme switch, including the one after creating a theme,
        // reloads both the list and the blocks and clears any message.
        val (list, current) = withContext(Dispatchers.IO) {
            val list = store.list()
            val current = if (activeTheme == "default") {
                ThemeCss.bundledDefaultBlocks(context) // 번들 기본 CSS
            } else {
                store.read(activeTheme)
            }
            list to current
        }
        themes = list
        blocks = current
        message = null
    }

    SettingsScroll {
        // ── 그룹 1: 테마 선택(앱 모드 + 사용할 테마) ──
        SettingsGroup {
            SettingsPicker(
                strings.get("settings.theme_mode"),
                listOf(
                    "light" to strings.get("settings.mode_light"),
                    "dark" to strings.get("settings.mode_dark"),
                    "system" to strings.get("settings.mode_system"),
                ),
                settings.themeMode,
            ) { model.putSetting("theme_mode", it, true) }

            SettingsPicker(
                strings.get("settings.theme"),
                themes.map { it to it },
                activeTheme,
            ) { selectTheme(model, it) }
        }

        // ── 그룹 2: 테마 편집(테마 편집 · 새 테마 추가) ──
        SettingsGroup {
            // 팝업에서 테마가 바뀌면 활성 테마의 CSS를 다시 읽는다.
            SettingsRule(
                label = strings.get("settings.theme_edit"),
                help = strings.get("settings.theme_edit_desc"),
                action = "",
                onTap = {},
            ) {
                ThemeActionsPopup(model, onMutate = {
                    scope.launch {
                        val theme = model.settings.activeTheme
                        blocks = withContext(Dispatchers.IO) {
                            if (theme == "default") ThemeCss.bundledDefaultBlocks(context) else store.read(theme)
                        }
                    }
                })
            }

            SettingsRule(strings.get("settings.theme_add"), "", strings.get("settings.theme_add"), onTap = {
                newName = ""; naming = true
            })
            message?.let { SettingsCaption(it) }

            if (naming) {
                TextPromptDialog(
                    strings.get("sidebar.theme_new_title"),
                    newName,
                    strings.get("common.create"),
                    { naming = false },
                    strings.get("sidebar.theme_new_message"),
                ) { name ->
                    // The dialog closes before creation finishes, so a rejected name shows up in
                    // message instead of in the dialog.
                    naming = false
                    // 이름을 검증해 테마를 만들고 새 테마로 전환한다(목록은 활성 테마 변경 시 다시 읽힌다).
                    scope.launch {
                        try {
                            // Clears any preview first so the new theme shows instead of a
                            // leftover preview.
                            model.themePreview.value = null
                            withContext(Dispatchers.IO) { store.create(name, blocks) }
                            // Runs only if create did not throw; this write triggers the reload
                            // above.
                            model.putSetting("active_theme", name, true)
                        } catch (e: Throwable) {
                            message = errorText(model, strings, e)
                        }
                    }
                }
            }
        }
    }
}

/// 테마 변경(피커 탭) — 편집 중인 미리보기를 해제해 새로 선택한 테마가 즉시 반영되게 한 뒤 `active_theme`를 쓴다.
internal fun selectTheme(model: AppModel, theme: String) {
    model.themePreview.value = null
    model.putSetting("active_theme", theme, true)
}

/// 활성 볼트의 에디터에 테마 변경을 알린다. 볼트가 열려 있을 때만.
internal fun restyle(model: AppModel) {
    model.vault.value?.broadcastThemeChange()
}

/// [ThemeStoreError]를 사람이 읽는 텍스트로. 번역이 없거나 그 외 오류는 [AppModel.errorText]에 위임한다.
internal fun errorText(model: AppModel, strings: Strings, throwable: Throwable): String =
    (throwable as? ThemeStoreError)?.let { strings.get(it.key) } ?: model.errorText(throwable)

/** 테마를 `name` 으로 저장한다. 성공하면 이름 입력을 닫고 그 테마로 전환하며,
 *  실패하면 오류 메시지를 띄운다. 저장 작업은 IO 디스패처에서 실행한다. */
internal suspend fun confirmThemeSave(
    name: String,
    store: ThemeStore,
    blocks: ThemeBlocks?,
    naming: MutableState<Boolean>,
    newName: MutableState<String>,
    model: AppModel,
    strings: Strings,
    message: MutableState<String?>,
) {
    // A null result from themeError means the save succeeded; any other value is shown as an error
    // message.
    val error = withContext(Dispatchers.IO) { themeError(store, name, blocks) }
    if (error == null) {
        naming.value = false
        newName.value = ""
        // The theme is selected only after its save succeeded.
        selectTheme(model, name)
    } else {
        message.value = errorText(model, strings, error)
    }
}
