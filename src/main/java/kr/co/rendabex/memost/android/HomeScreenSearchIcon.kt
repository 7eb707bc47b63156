/*
 * A search glyph with a localized description and no click handler of its own.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun HomeScreenSearchIcon(strings: Strings) {
    Icon(Icons.Outlined.Search, strings["menu.search"])
}
