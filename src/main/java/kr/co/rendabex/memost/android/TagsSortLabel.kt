/*
 * Renders one sort option's localized label and emphasizes it when its value equals the page's
 * current sort.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun TagsSortLabel(
    strings: Strings,
    key: String,
    value: String,
    state: TagsPageState,
) {
    // Current criterion bold.
    val weight = if (value == state.sort) FontWeight.Bold else null
    // A null weight leaves the text's default weight in place.
    androidx.compose.material3.Text(strings.get(key), fontWeight = weight)
}
