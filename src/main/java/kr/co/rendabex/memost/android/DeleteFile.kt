/*
 * Deletes one file as a suspend call object.
 */
package kr.co.rendabex.memost.android

import java.io.File
import kotlinx.coroutines.CoroutineScope

class DeleteFile(private val m4a: File) {
    /**
     * False when nothing was deleted, such as when the file is missing.
     */
    suspend operator fun invoke(scope: CoroutineScope): Boolean =
        m4a.delete()
}
