/*
 * Fills the available space with a vertically scrolling column that holds a settings page's
 * groups.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Scrolling column that holds a settings page's groups. */
@Composable
fun SettingsScroll(content: @Composable ColumnScope.() -> Unit) {
    // Scroll state is remembered per composition, so the position resets when the page leaves
    // composition. Padding placed after verticalScroll sits inside the scrolled content.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 8.dp), content = content)
}
