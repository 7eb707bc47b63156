package kr.co.rendabex.memost.android

import android.content.Context
import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Copies a picked file into the cache under its own name; null when it can't be read. */
internal suspend fun copyPickedToTemp(ctx: Context, uri: Uri): File? = withContext(Dispatchers.IO) {
    val (name, bytes) = readPickedFile(ctx, uri) ?: return@withContext null
    val dir = File(ctx.cacheDir, "picked").apply { mkdirs() }
    File(dir, name.replace('/', '_')).apply { writeBytes(bytes) }
}
