/*
 * Draws one horizontally scrolling page of the editor's keyboard bar, chosen by the shared page
 * state: null is the base page, and Group, Text and Palette are sub-pages. Each capsule either
 * sets page.value to another page or calls onCommand with an action string, or onIndent with -1 or
 * 1. The pages form a small tree: the base leads to a group or to Text, Text leads to a palette,
 * and back goes up one level.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.FormatIndentDecrease
import androidx.compose.material.icons.automirrored.outlined.FormatIndentIncrease
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.outlined.BorderColor
import androidx.compose.material.icons.outlined.FormatColorText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One page of the keyboard bar: the base page (text, groups, media, links, indent), a group's
 * commands, the text marks with the colour pickers, or a colour palette. A scroll hint shows at
 * each edge with more to see.
 */
@Composable
internal fun KeyboardBarPage(
    L: Strings, live: Boolean, onIndent: (Int) -> Unit, onCommand: (String) -> Unit,
    dark: Boolean, page: MutableState<BarPage?>,
) {
    val scroll = rememberScrollState()
    val p = page.value
    // The Box lets the scroll hints sit over the row's edges.
    Box(Modifier.fillMaxWidth().height(BAR_HEIGHT)) {
        Row(
            Modifier.horizontalScroll(scroll).height(BAR_HEIGHT).padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only sub-pages get the back capsule and separator.
            if (p != null) {
                // Back: a palette returns to the text page, any other page to the base page.
                Capsule(Icons.AutoMirrored.Outlined.KeyboardArrowLeft, null, L.get("common.back"), false, true) {
                    // For example, back from a highlight palette returns to Text, and back from a
                    // group returns to the base page.
                    page.value = if (p is BarPage.Palette) BarPage.Text else null
                }
                Separator()
            }
            when (p) {
                null -> {
                    // Opens the Text page, which holds the marks and colour pickers.
                    Capsule(null, "Aa", L.get("editor.bar.text"), false, live) { page.value = BarPage.Text }
                    (BarGroup.leading + BarGroup.Media + BarGroup.Links).forEach { g ->
                        Capsule(g.icon, g.title, L.get(g.labelKey), false, live) { page.value = BarPage.Group(g) }
                    }
                    Separator()
                    // Outdent and indent send -1 and 1 directly, without opening a page.
                    Capsule(Icons.AutoMirrored.Outlined.FormatIndentDecrease, null, L.get("editor.bar.outdent"), false, live) { onIndent(-1) }
                    Capsule(Icons.AutoMirrored.Outlined.FormatIndentIncrease, null, L.get("editor.bar.indent"), false, live) { onIndent(1) }
                }
                is BarPage.Group -> p.group.commands.forEach { c ->
                    Capsule(c.icon, c.title, L.get(c.labelKey), true, live) { onCommand(c.action) }
                }
                BarPage.Text -> {
                    // Each mark sends its own action through onCommand.
                    TEXT_MARKS.forEach { c -> Capsule(c.icon, c.title, L.get(c.labelKey), false, live) { onCommand(c.action) } }
                    Separator()
                    // Palette(false) is the text-colour palette and Palette(true) is the highlight
                    // palette.
                    Capsule(Icons.Outlined.FormatColorText, null, L.get("editor.bar.text_color"), false, live) { page.value = BarPage.Palette(false) }
                    Capsule(Icons.Outlined.BorderColor, null, L.get("editor.bar.highlight"), false, live) { page.value = BarPage.Palette(true) }
                }
                is BarPage.Palette -> (if (p.highlight) HIGHLIGHT_SWATCHES else TEXT_SWATCHES).forEach { sw ->
                    val label = L.get("editor.color." + if (sw.light == null) "none" else sw.name)
                    SwatchCapsule(sw, dark, label, live) {
                        // Sends "highlight:" or "color:" followed by the swatch name.
                        onCommand((if (p.highlight) "highlight:" else "color:") + sw.name)
                    }
                }
            }
        }
        // Each hint shows only while the row can still scroll that way.
        if (scroll.canScrollBackward) ScrollHint(false, Modifier.align(Alignment.CenterStart))
        if (scroll.canScrollForward) ScrollHint(true, Modifier.align(Alignment.CenterEnd))
    }
}
