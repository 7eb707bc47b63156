package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Sort button icon; its description is the label of the current sort criterion.
@Composable
internal fun TagsSortIcon(strings: Strings, state: TagsPageState) {
    // first throws if state.sort matches no entry in tagSorts, so every sort value must be listed
    // there.
    Icon(
        Icons.AutoMirrored.Filled.Sort,
        strings.get(tagSorts.first { it.first == state.sort }.second),
    )
}
