package kr.co.rendabex.memost.android

import android.webkit.MimeTypeMap
import java.net.URLConnection

/** MIME type of a file name, from its extension; unknown types are binary. */
internal fun mimeFor(name: String): String {
    val ext = name.substringAfterLast('.', "").lowercase()
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        ?: URLConnection.guessContentTypeFromName(name)
        ?: "application/octet-stream"
}
