/*
 * Suspending wrapper that passes the context and URI unchanged to copyPickedToTemp and returns its
 * result.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import android.net.Uri

suspend fun copyPickedFileToTemp(ctx: Context, uri: Uri) =
    copyPickedToTemp(ctx, uri)
