/*
 * Stacks a top app bar, an optional header and a body column that takes the remaining height. The
 * back arrow calls back() on the LocalNav navigator. The scrolls flag decides whether the body
 * column scrolls by itself.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A sidebar page: a top bar with back, title and [actions], an optional [header], then the content
 *  ([scrolls] for a content of plain rows; a lazy list scrolls by itself). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SidebarPageScaffold(
    title: String,
    actions: @Composable RowScope.() -> Unit = {},
    header: @Composable () -> Unit = {},
    scrolls: Boolean = false,
    content: @Composable ColumnScope.(PaddingValues) -> Unit,
) {
    // The navigator and strings are read from composition locals at this point in the tree.
    val nav = LocalNav.current
    val strings = LocalStrings.current
    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = { nav.back() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = strings["common.back"])
                }
            },
            actions = actions,
        )
        // The header sits outside the body column, so it stays fixed while the content scrolls.
        header()
        // weight(1f) gives the body the height left after the bar and header, which gives
        // verticalScroll a bounded height.
        val body = Modifier.weight(1f).fillMaxWidth()
        // Only content of plain rows should set scrolls, because a lazy list inside a vertically
        // scrolling column gets unbounded height. The content always receives zero padding.
        Column(if (scrolls) body.verticalScroll(rememberScrollState()) else body) { content(PaddingValues(0.dp)) }
    }
}
