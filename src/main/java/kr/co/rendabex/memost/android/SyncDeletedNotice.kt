package kr.co.rendabex.memost.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Notes deleted on other devices that this device has not looked at yet; a tap opens the trash. */
@Composable
fun SyncDeletedNotice(vault: VaultModel, unseen: UInt) {
    if (unseen == 0u) return
    val s = LocalStrings.current
    val nav = LocalNav.current
    Box(Modifier.clickable { nav.show(Route.Trash) }) {
        HomeNoticeBanner("${s["trash.sync_deleted_group"]}: ${s.fmt("trash.sync_deleted_group_summary", "count" to unseen)}", null)
    }
}
