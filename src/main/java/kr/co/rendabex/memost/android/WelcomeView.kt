/*
 * Lays out the start flow's first page as buttons, each sending one StartRoute to the navigator:
 * local creation is the filled primary button, creation an outlined one, and open, join and
 * restore are text buttons.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** The first page of the start: create a vault here, or open, join or restore one. */
@Composable
fun WelcomeView(nav: StartNav) {
    val s = LocalStrings.current
    // The open and join labels are built once per string table and built again only when
    // LocalStrings gives another one.
    val moreOpen = remember(s) { WelcomeViewMoreOpenText(s) }
    val moreJoin = remember(s) { WelcomeViewMoreJoinText(s) }
    // No back action is passed, so the page offers no way back.
    FlowPage(s["welcome.title"], onBack = null) {
        Button(onClick = { nav.onRoute(StartRoute.LOCAL) }, modifier = Modifier.fillMaxWidth()) {
            Text(s["local.create"])
        }
        OutlinedButton(onClick = { nav.onRoute(StartRoute.CREATE) }, modifier = Modifier.fillMaxWidth()) {
            Text(s["create.title"])
        }
        TextButton(onClick = { nav.onRoute(StartRoute.OPEN) }) { with(moreOpen) { invoke() } }
        TextButton(onClick = { nav.onRoute(StartRoute.JOIN) }) { with(moreJoin) { invoke() } }
        TextButton(onClick = { nav.onRoute(StartRoute.RESTORE) }) { Text(s["restore.title"]) }
    }
}
