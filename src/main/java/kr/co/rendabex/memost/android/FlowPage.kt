/*
 * Builds each start-flow page as one column that fills the screen, stays above the soft keyboard
 * and scrolls, so long forms remain reachable. The title row leads, with a back arrow only when a
 * back action is supplied, and the caller's form content follows.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One page of the start flow: a title row with an optional back button over a scrolling form. */
@Composable
fun FlowPage(title: String, onBack: (() -> Unit)?, content: @Composable ColumnScope.() -> Unit) {
    // Read here only to label the back arrow for accessibility.
    val strings = LocalStrings.current
    // imePadding sits before verticalScroll so the scroll viewport shrinks above the keyboard. The
    // 24 dp padding sits after it, so the inset scrolls with the content instead of framing the
    // viewport.
    Column(
        Modifier.fillMaxSize().imePadding().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null onBack leaves only the title in the row.
            if (onBack != null) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = strings["common.back"])
                }
            }
            Text(title, style = MaterialTheme.typography.headlineSmall)
        }
        // The caller's items become direct children of this column, so they get the same 14 dp
        // spacing as the title row.
        content()
    }
}
