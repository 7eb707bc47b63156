/*
 * Moves a file into a `.Trash` folder under the config dir, renamed with a timestamp so earlier
 * trashed copies survive.
 */
package kr.co.rendabex.memost.android

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Moves a file into the config dir's `.Trash` folder; returns an error message or null. */
object SpaceTrash {
    fun move(configDir: File, path: String): String? {
        if (path.isEmpty()) return null
        val src = File(path)
        // An empty path or missing file counts as nothing to do and reports no error.
        if (!src.exists()) return null
        val trash = File(configDir, ".Trash")
        if (!trash.isDirectory && !trash.mkdirs()) return "cannot create ${trash.name}"
        val stamp = SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(Date())
        var dest = File(trash, "${src.name} $stamp")
        var n = 2
        // A name already taken in the same second gets suffix 2, then 3, and so on.
        while (dest.exists()) {
            dest = File(trash, "${src.name} $stamp $n")
            n++
        }
        return if (src.renameTo(dest)) null else "rename failed"
    }
}
