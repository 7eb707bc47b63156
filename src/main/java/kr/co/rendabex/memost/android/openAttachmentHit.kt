package kr.co.rendabex.memost.android

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens an attachment hit's file with another app; nothing when its path can't be found. */
internal suspend fun openAttachmentHit(vault: VaultModel, ctx: Context, item: SearchItem.Attachment) {
    val path = withContext(Dispatchers.IO) { loadAttachmentPath(vault, item.hit) } ?: return
    openWithDefaultApp(ctx, path)
}
