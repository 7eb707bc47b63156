package kr.co.rendabex.memost.android

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Open [url] in the browser; a device without one ignores the tap. */
fun settingsOpenUrl(context: Context, url: String) {
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
