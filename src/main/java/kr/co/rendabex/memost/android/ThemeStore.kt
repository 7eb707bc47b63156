package kr.co.rendabex.memost.android

import java.io.File
import java.io.IOException

/**
 * Named custom themes stored as directories of CSS blocks under
 * `<configDir>/themes/<name>/{global,sidebar,note,folder}.css`.
 * Reserved name `"default"` is read-only and always listed.
 */
class ThemeStore(configDir: File) {
    private val root: File = File(configDir, "themes")

    /** "default" first, then custom themes alphabetically. */
    fun list(): List<String> {
        // listFiles gives null when the root is missing or can't be listed, which reads as no
        // custom themes. A directory named "default" is filtered out so that name appears only
        // once.
        val names = root.listFiles { f -> f.isDirectory }?.map { it.name } ?: emptyList()
        return listOf(DEFAULT) + names.filter { it != DEFAULT }.sorted()
    }

    /**
     * The theme's 4 CSS blocks. "default" reads as default blocks; a missing
     * or unreadable block reads empty.
     */
    fun read(name: String): ThemeBlocks {
        // "default" is never read from disk; it returns ThemeBlocks() with its constructor
        // defaults.
        if (name == DEFAULT) return ThemeBlocks()
        val dir = File(root, name)
        return ThemeBlocks(
            global = readOrEmpty(dir, "global.css"),
            sidebar = readOrEmpty(dir, "sidebar.css"),
            note = readOrEmpty(dir, "note.css"),
            folder = readOrEmpty(dir, "folder.css"),
        )
    }

    private fun readOrEmpty(dir: File, file: String): String =
        runCatching { File(dir, file).readText() }.getOrDefault("")

    /**
     * The theme's `global.css + "\n" + note.css` pair, the editor-relevant
     * part. `"default"`, an invalid name, a missing theme directory, or a
     * directory with both editor blocks unreadable give null (caller falls
     * back to the bundled default).
     */
    fun editorCss(name: String): String? {
        // The name is validated before it becomes a path under the themes root.
        if (name == DEFAULT || !isValidName(name)) return null
        val dir = File(root, name)
        if (!dir.isDirectory) return null
        val global = runCatching { File(dir, "global.css").readText() }.getOrNull()
        val note = runCatching { File(dir, "note.css").readText() }.getOrNull()
        // A single readable block is enough. Example: only note.css present gives "\n" plus the
        // note text.
        if (global == null && note == null) return null
        return (global ?: "") + "\n" + (note ?: "")
    }

    /** Write blocks into the theme dir, creating it if needed. */
    @Throws(IOException::class, ThemeStoreError.DefaultReadOnly::class, ThemeStoreError.InvalidName::class)
    fun save(name: String, blocks: ThemeBlocks) {
        // "default" passes isValidName, so it is checked first to raise the specific error.
        if (name == DEFAULT) throw ThemeStoreError.DefaultReadOnly
        if (!isValidName(name)) throw ThemeStoreError.InvalidName
        writeBlocks(name, blocks)
    }

    /** Create a new theme dir from blocks. Rejects existing names. */
    @Throws(
        IOException::class,
        ThemeStoreError.AlreadyExists::class,
        ThemeStoreError.DefaultReadOnly::class,
        ThemeStoreError.InvalidName::class,
    )
    fun create(name: String, blocks: ThemeBlocks) {
        if (name == DEFAULT) throw ThemeStoreError.DefaultReadOnly
        if (!isValidName(name)) throw ThemeStoreError.InvalidName
        // Any existing file or directory with this name counts as taken.
        if (File(root, name).exists()) throw ThemeStoreError.AlreadyExists
        writeBlocks(name, blocks)
    }

    @Throws(ThemeStoreError.DefaultReadOnly::class, ThemeStoreError.InvalidName::class)
    fun delete(name: String) {
        if (name == DEFAULT) throw ThemeStoreError.DefaultReadOnly
        if (!isValidName(name)) throw ThemeStoreError.InvalidName
        // A name with no directory throws nothing here.
        File(root, name).deleteRecursively()
    }

    @Throws(IOException::class)
    private fun writeBlocks(name: String, blocks: ThemeBlocks) {
        val dir = File(root, name)
        // Blocks are written one at a time, so an IOException on a later file leaves the earlier
        // files already rewritten.
        dir.mkdirs()
        File(dir, "global.css").writeText(blocks.global)
        File(dir, "sidebar.css").writeText(blocks.sidebar)
        File(dir, "note.css").writeText(blocks.note)
        File(dir, "folder.css").writeText(blocks.folder)
    }

    companion object {
        const val DEFAULT = "default"
        private val FILES = listOf("global.css", "sidebar.css", "note.css", "folder.css")

        /**
         * Non-empty, only ASCII letters/digits, space, `-` and `_`. A valid
         * name is a single path component, so it can't escape the themes root.
         */
        fun isValidName(name: String): Boolean {
            if (name.isEmpty()) return false
            // Only ASCII letters, digits, space, '-' and '_' pass. Example: "My Theme-2" is
            // accepted, while "../x" and "a/b" are rejected.
            return name.all { ch ->
                (ch.isLetter() && ch.code < 128) ||
                    (ch.isDigit() && ch.code < 128) ||
                    ch == ' ' ||
                    ch == '-' ||
                    ch == '_'
            }
        }
    }
}
