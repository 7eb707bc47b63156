/*
 * Builds the Compose pages of the settings sheet (general, sidebar, font and edit), each reading
 * and writing properties of model.settings. Each page collects model.settings.obj as state and
 * reads it, so a new value there recomposes the page with the current settings. Text inputs keep a
 * local draft that resyncs from the stored value only while unfocused, so typing is not
 * overwritten by the value being committed. Hex input commits only once normalizeHex accepts it.
 * The diagnostics section polls vault lock state on the IO dispatcher every two seconds while it
 * is on screen.
 */
package kr.co.rendabex.memost.android

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.math.roundToInt

// Settings pages shown inside the settings sheet.

private const val NOTE_BODY_PX = 17.0
private const val SIDEBAR_ROW_PX = 17.0

/**
 * Generic Android font family names. After the localized default entry they fill
 * FontSettingsPage's choices in this order, and each name serves as both stored value and label.
 */
val settingsFontFamilies = listOf("sans-serif", "serif", "monospace")
/**
 * Lowercase six-digit hex, the same form normalizeHex returns, so BgColorRow can spot the current
 * swatch with plain string equality.
 */
private val bgSwatches = listOf(
    "#ffffff", "#f7f6f3", "#fbf3db", "#fdecc8", "#fadec9", "#ffe2dd",
    "#f5e0e9", "#e8deee", "#d3e5ef", "#dbeddb", "#eeeeee", "#1f1f1f",
)

/** General settings: note font size, translation, view mode, unlock grace period and diagnostics. */
@Composable
fun GeneralSettingsPage(model: AppModel) {
    val strings = LocalStrings.current
    // Collecting the settings object is what ties this page to outside changes; the setters below
    // are plain property writes.
    val raw by model.settings.obj.collectAsState()
    val settings = model.settings
    @Suppress("UNUSED_VARIABLE") val tick = raw.length() // recompose when settings change
    SettingsScroll {
        // Each group helper is called first and the result is then applied to the group's receiver
        // scope through this.
        SettingsGroup { GeneralIdentityGroup(strings, settings, model)(this) }
        SettingsGroup { GeneralLanguageGroup(model, strings, settings)(this) }
        SettingsGroup { GeneralDailyDateFormatGroup(settings, strings, model)(this) }
        SettingsGroup {
            // Note body size is clamped by the stepper to 8 through 72.
            SettingsStepper(strings.get("settings.note_font"), settings.fontBodySize, 8..72,
                strings.get("settings.note_font_caption")) { settings.fontBodySize = it }
        }
        SettingsGroup {
            // The two radio items form one choice on translationEnabled, and only the second shows
            // the target language tag with its native name below it.
            SettingsRadioItem(
                label = strings.get("settings.off"),
                selected = !settings.translationEnabled, onClick = { settings.translationEnabled = false },
            )
            // For a target tag of "fr" the description comes out as "Français", the native name
            // with its first letter capitalized.
            SettingsRadioItem(
                label = settings.translationTargetLang,
                description = localeDisplayName(settings.translationTargetLang),
                selected = settings.translationEnabled, onClick = { settings.translationEnabled = true },
            )
            SettingsToggle(label = strings.get("settings.toggle"),
                checked = settings.rememberViewMode, onChange = { settings.rememberViewMode = it })
        }
        // How long a completed vault unlock keeps reopening the app without prompting again.
        SettingsGroup {
            SettingsSectionHeader(strings.get("settings.security"))
            // Each option is selected only on an exact millisecond match, so a stored grace value
            // other than these four shows no option selected.
            SettingsRadioItem(label = strings.get("settings.security_grace_immediate"),
                selected = settings.vaultUnlockGraceMs == 0L,
                onClick = { settings.vaultUnlockGraceMs = 0L })
            // 5 × 60,000 = 300,000 ms; 30 and 60 minutes likewise come to 1,800,000 and 3,600,000
            // ms.
            SettingsRadioItem(label = strings.get("settings.security_grace_five_minutes"),
                selected = settings.vaultUnlockGraceMs == 5L * 60_000L,
                onClick = { settings.vaultUnlockGraceMs = 5L * 60_000L })
            SettingsRadioItem(label = strings.get("settings.security_grace_thirty_minutes"),
                selected = settings.vaultUnlockGraceMs == 30L * 60_000L,
                onClick = { settings.vaultUnlockGraceMs = 30L * 60_000L })
            SettingsRadioItem(label = strings.get("settings.security_grace_one_hour"),
                selected = settings.vaultUnlockGraceMs == 60L * 60_000L,
                onClick = { settings.vaultUnlockGraceMs = 60L * 60_000L })
        }
        SettingsDiagnostics(model)
    }
}

/** A locale tag's name in its own language with the first letter capitalized; falls back to the tag
 *  when the name is blank. */
internal fun localeDisplayName(tag: String): String {
    // The display name is taken in the locale itself, so each language is shown by its own name
    // and not in the UI language.
    val locale = Locale.forLanguageTag(tag)
    val name = locale.getDisplayName(locale)
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
    // An unrecognized tag can give an empty name, and the raw tag is then shown instead.
    return name.ifEmpty { tag }
}

@Composable
private fun SettingsDiagnostics(model: AppModel) {
    val strings = LocalStrings.current
    // Vault lock diagnostics, refreshed every two seconds while the page is shown.
    val lockDiagState = remember { mutableStateOf("") }
    var lockDiag by lockDiagState
    val scope = rememberCoroutineScope()
    // Keyed on Unit, the loop starts once when the section enters composition and is cancelled
    // when it leaves. isActive then ends the loop, and cancellation also interrupts the delay.
    LaunchedEffect(Unit) {
        while (isActive) {
            // The read happens on the IO dispatcher, and the assignment back to state happens
            // after withContext returns to the effect's context.
            lockDiag = withContext(Dispatchers.IO) { ReadLockDiagnostics(model)(this) }
            delay(2000)
        }
    }
    SettingsGroup(strings.get("settings.diag_title")) {
        // An empty result means there is nothing to report, so the caption is shown and the clear
        // button is hidden.
        if (lockDiag.isEmpty()) {
            SettingsCaption(strings.get("settings.diag_none"))
        } else {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                Text(strings.get("settings.diag_vault_lock"), style = MaterialTheme.typography.labelMedium)
                Text(
                    lockDiag,
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // A scope tied to this composable is used because onClick is not a suspend context,
            // and leaving the page cancels a clear that is still running.
            SettingsButton(
                label = strings.get("settings.diag_clear"),
                onClick = {
                    scope.launch {
                        // The shown text is blanked only after clearing has finished. The next
                        // poll, within two seconds, shows whatever the core then returns.
                        clearLockDiagAndReset(model, lockDiagState)
                    }
                },
            )
        }
    }
}

/** Labeled single-line text field that reports every edit through [onChange]. */
@Composable
fun SettingsTextField(
    label: String,
    value: String,
    supporting: String? = null,
    placeholder: String = "",
    mono: Boolean = false,
    onChange: (String) -> Unit,
) {
    // Focus and draft are remembered without a key on value, so they persist across recompositions
    // for as long as the field stays in composition.
    var focused by remember { mutableStateOf(false) }
    var draft by remember { mutableStateOf(value) }
    // Resync from the committed value only while the field isn't focused, so an outside update
    // doesn't wipe what the user is typing.
    if (!focused && draft != value) draft = value
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        SettingsLabel(label, supporting)
        OutlinedTextField(
            value = draft,
            onValueChange = { draft = it; onChange(it) },
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp).onFocusChanged { focused = it.isFocused },
            placeholder = { if (placeholder.isNotEmpty()) Text(placeholder) },
            keyboardOptions = if (mono) KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
            ) else KeyboardOptions.Default,
            singleLine = true,
        )
    }
}

/** Sidebar and note-list appearance settings. */
@Composable
fun SidebarSettingsPage(model: AppModel) {
    val strings = LocalStrings.current
    val raw by model.settings.obj.collectAsState()
    val settings = model.settings
    @Suppress("UNUSED_VARIABLE") val tick = raw.length()
    SettingsScroll {
        SettingsGroup {
            SettingsSectionHeader(strings.get("settings.appearance"))
            // Sliders give doubles in 1.0 steps over 11 to 18, and toInt turns, for example, 14.0
            // into 14. The format "%.0f" shows no decimals.
            SettingsNumberSlider(strings.get("settings.sidebar_font_size"),
                settings.uiFontSidebarSize.toDouble(), 11.0..18.0, 1.0, unit = "px", format = "%.0f",
                onChange = { settings.uiFontSidebarSize = it.toInt() })
            SettingsNumberSlider(strings.get("settings.note_list_font_size"),
                settings.uiFontListSize.toDouble(), 11.0..18.0, 1.0, unit = "px", format = "%.0f",
                onChange = { settings.uiFontListSize = it.toInt() })
            // Note list width runs from 260 to 560 in single-pixel steps.
            SettingsNumberSlider(strings.get("settings.note_list_width"), settings.noteListWidth.toDouble(),
                260.0..560.0, 1.0, unit = "px", format = "%.0f", onChange = { settings.noteListWidth = it.toInt() })
        }
        SettingsGroup { SidebarToggleGroup(strings, settings, model) }
        SettingsGroup { SidebarTagGroup(settings, strings, model) }
    }
}

/** Font family selects and font weight sliders. */
@Composable
fun FontSettingsPage(model: AppModel) {
    val strings = LocalStrings.current
    val raw by model.settings.obj.collectAsState()
    val settings = model.settings
    @Suppress("UNUSED_VARIABLE") val tick = raw.length()
    // Keyed on strings, so the default option's label is rebuilt when the UI language changes.
    // With the three families that makes four choices.
    val fonts = remember(strings) {
        // The first pair is the default option; the rest reuse each family name as both value and
        // label.
        listOf("" to strings.get("settings.font_default")) + settingsFontFamilies.map { it to it }
    }
    SettingsScroll {
        SettingsGroup { FontNoteGroup(strings, fonts, settings, model)(this) }
        SettingsGroup { FontSidebarGroup(strings, fonts, settings, model)(this) }
        SettingsGroup { FontHeadingGroup(strings, settings, model)(this) }
        SettingsGroup { FontDatabaseGroup(strings, settings, model)(this) }
        SettingsGroup {
            SettingsSectionHeader(strings.get("settings.fonts_section"))
            SettingsSelect(strings.get("settings.note_body_font"), fonts, settings.fontBody, mono = false,
                onChange = { settings.fontBody = it })
            SettingsSelect(strings.get("settings.note_header_font"), fonts, settings.fontHeader, mono = false,
                onChange = { settings.fontHeader = it })
            // Only the code font select gets mono = true.
            SettingsSelect(strings.get("settings.note_code_font"), fonts, settings.fontCode, mono = true,
                onChange = { settings.fontCode = it })
        }
        SettingsGroup {
            SettingsSectionHeader(strings.get("settings.sidebar_fonts"))
            SettingsSelect(strings.get("settings.sidebar_font"), fonts, settings.uiFontSidebar, mono = false,
                onChange = { settings.uiFontSidebar = it })
            SettingsSelect(strings.get("settings.note_list_font"), fonts, settings.uiFontList, mono = false,
                onChange = { settings.uiFontList = it })
            SettingsSelect(strings.get("settings.menu_font"), fonts, settings.uiFontMenu, mono = false,
                onChange = { settings.uiFontMenu = it })
        }
        SettingsGroup {
            WeightSlider(strings.get("settings.note_body_weight"), settings.fontBodyWeight) { settings.fontBodyWeight = it }
            WeightSlider(strings.get("settings.note_header_weight"), settings.fontHeaderWeight) { settings.fontHeaderWeight = it }
            WeightSlider(strings.get("settings.note_code_weight"), settings.fontCodeWeight) { settings.fontCodeWeight = it }
        }
        SettingsGroup {
            WeightSlider(strings.get("settings.sidebar_weight"), settings.uiFontSidebarWeight) { settings.uiFontSidebarWeight = it }
            WeightSlider(strings.get("settings.note_list_weight"), settings.uiFontListWeight) { settings.uiFontListWeight = it }
            WeightSlider(strings.get("settings.menu_weight"), settings.uiFontMenuWeight) { settings.uiFontMenuWeight = it }
        }
    }
}

/** 100..900 weight slider showing its live value. */
@Composable
internal fun WeightSlider(label: String, value: Int, onChange: (Int) -> Unit) {
    SettingsSlider(
        label = { v -> label + " (${v.roundToInt()})" },
        value = value.toDouble(),
        range = 100.0..900.0,
        step = 100.0,
        onChange = { onChange(it.roundToInt()) },
    )
}

/** Background colors and editor behaviour settings. */
@Composable
fun EditSettingsPage(model: AppModel) {
    val strings = LocalStrings.current
    val raw by model.settings.obj.collectAsState()
    val settings = model.settings
    @Suppress("UNUSED_VARIABLE") val tick = raw.length()
    SettingsScroll {
        SettingsGroup {
            SettingsSectionHeader(strings.get("settings.color_section"))
            // Light and dark backgrounds each get their own row bound to separate settings; both
            // share the same hint text.
            BgColorRow(strings.get("settings.bg_light"), strings.get("settings.bg_test"),
                settings.bgLight) { settings.bgLight = it }
            BgColorRow(strings.get("settings.bg_dark"), strings.get("settings.bg_test"),
                settings.bgDark) { settings.bgDark = it }
        }
        SettingsGroup {
            SettingsSectionHeader(strings.get("settings.editor_section"))
            SettingsToggle(strings.get("settings.editor_ascii_friendly"),
                checked = settings.editor.autoAsciiSequence,
                onChange = { settings.editor = settings.editor.copy(autoAsciiSequence = it) },
                caption = "${strings.get("settings.editor_ascii_hint")}\n${strings.get("settings.editor_ascii_md_hint")}")
            SettingsToggle(strings.get("settings.editor_auto_pair"),
                checked = settings.editor.autoPair,
                onChange = { settings.editor = settings.editor.copy(autoPair = it) },
                caption = strings.get("settings.editor_auto_pair_hint"))
            SettingsToggle(strings.get("settings.editor_highlight"),
                checked = settings.editor.highlightReplaceMatch,
                onChange = { settings.editor = settings.editor.copy(highlightReplaceMatch = it) },
                caption = strings.get("settings.editor_highlight_hint"))
        }
        SettingsGroup { EditorSettingsGroup(strings, settings, model)(this) }
        SettingsGroup { EditorTagPositionGroup(strings, settings, model)(this) }
    }
}

private fun normalizeHex(raw: String): String? {
    // Surrounding whitespace is dropped and a missing leading # is added, so " FBF3DB " becomes
    // "#fbf3db".
    val t = raw.trim()
    // Only exactly six hex digits pass; three-digit forms such as "#abc", or "##123456", give
    // null. The result is lowercase, to match the swatch list.
    return (if (t.startsWith("#")) t else "#$t").takeIf { it.matches(Regex("^#[0-9a-fA-F]{6}$")) }?.lowercase()
}

/**
 * Input that fails normalizeHex draws as white rather than throwing from parseColor.
 */
private fun hexColor(hex: String): Color =
    normalizeHex(hex)?.let { Color(AndroidColor.parseColor(it)) } ?: Color.White

/** One background-color setting: preset swatches plus a hex text field. */
@Composable
internal fun BgColorRow(label: String, hint: String, hex: String, onChange: (String) -> Unit) {
    var focused by remember { mutableStateOf(false) }
    var draft by remember { mutableStateOf(hex) }
    // Same draft rule as SettingsTextField: outside changes show only while the hex field is
    // unfocused.
    if (!focused && draft != hex) draft = hex
    val outline = MaterialTheme.colorScheme.outline
    // A stored value that isn't valid hex is treated as white, so the white swatch is the one
    // outlined.
    val current = normalizeHex(hex) ?: "#ffffff"
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SettingsLabel(label, hint, Modifier.weight(1f))
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(
                value = draft,
                onValueChange = { draft = it; normalizeHex(it)?.let(onChange) },
                modifier = Modifier.width(112.dp).onFocusChanged { focused = it.isFocused },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None, autoCorrectEnabled = false),
                singleLine = true,
            )
        }
        // The twelve swatches may be wider than the sheet, so the row scrolls sideways.
        Row(
            Modifier.padding(top = 8.dp).horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top,
        ) {
            for (swatch in bgSwatches) {
                Box(
                    Modifier.size(32.dp).clip(CircleShape).background(hexColor(swatch))
                        .border(if (swatch == current) 3.dp else 1.dp,
                            if (swatch == current) MaterialTheme.colorScheme.primary else outline, CircleShape)
                        .clickable { draft = swatch; onChange(swatch) },
                )
            }
        }
    }
}
