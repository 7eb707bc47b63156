package kr.co.rendabex.memost.android

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

/** One segment per CSS block of a theme; [tab] holds the chosen block's index. */
@Composable
fun SingleChoiceSegmentedButtonRowScope.ThemeSettingsPageTabs(tab: MutableIntState) {
    cssBlockNames.forEachIndexed { i, name ->
        SegmentedButton(
            selected = tab.intValue == i,
            onClick = { tab.intValue = i },
            shape = SegmentedButtonDefaults.itemShape(i, cssBlockNames.size),
        ) { Text(name) }
    }
}
