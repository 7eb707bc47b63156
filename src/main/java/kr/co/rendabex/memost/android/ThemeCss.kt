package kr.co.rendabex.memost.android

import android.content.Context
import android.content.res.Configuration
import java.io.File

/**
 * Composes the CSS string injected into the editor WebView for the active
 * theme + appearance settings.
 *
 * Order: theme/base.css, the theme CSS (preview, saved theme or bundled
 * default), the shell rules, the font variables, then the toolbar and dark
 * mode rules.
 */
object ThemeCss {

    /**
     * Parts are joined in cascade order, so for rules of equal specificity a later part overrides
     * an earlier one: the theme overrides base.css, the shell rules override the theme, and the
     * dark-mode filter comes last.
     */
    fun compose(
        context: Context,
        settings: SettingsStore,
        dark: Boolean,
        // Replaces the active theme's CSS when non-null. Pass null (default)
        // for the saved theme.
        previewCss: String? = null,
    ): String {
        val parts = mutableListOf<String>()
        // A missing or unreadable asset adds an empty part instead of throwing, so the remaining
        // parts still apply.
        parts += asset(context, "theme/base.css")

        // Any non-null preview replaces the theme, including an empty string, which leaves only
        // base.css styling under the shell rules.
        val themeCss = previewCss ?: run {
            // The default theme never touches the store and always uses the bundled global and
            // note blocks.
            if (settings.activeTheme == ThemeStore.DEFAULT) {
                asset(context, "theme/global.css") + "\n" + asset(context, "theme/note.css")
            } else {
                // editorCss gives null for an invalid name, a missing directory or both blocks
                // unreadable; each of these falls back to the bundled blocks.
                ThemeStore(File(context.filesDir, "config")).editorCss(settings.activeTheme)
                    ?: (asset(context, "theme/global.css") + "\n" + asset(context, "theme/note.css"))
            }
        }
        parts += themeCss

        parts += SHELL

        // Android font scale; falls back to 1 when it isn't positive.
        val osScale = context.resources.configuration.fontScale.takeIf { it > 0f }
        // Example: fontScale 1.1 and osScale 1.3 make the body text 17px * 1.1 * 1.3 = 24.31px
        // under the shell rule.
        parts += fontVars(settings, osScale ?: 1f)

        if (!settings.showEditorToolbar) {
            // This is added after the theme CSS, so it hides the toolbar even when the theme shows
            // it.
            parts += TOOLBAR_HIDDEN
        }
        // The inline toolbar dock is always hidden.
        parts += NO_DOCKED_TOOLBAR

        if (dark) {
            parts += DARK
        }

        // Joining with newlines keeps the end of one part from running into the next rule.
        return parts.joinToString("\n")
    }

    /**
     * The bundled app default theme's four blocks, read raw from the assets.
     */
    fun bundledDefaultBlocks(context: Context): ThemeBlocks = ThemeBlocks(
        global = asset(context, "theme/global.css"),
        sidebar = asset(context, "theme/sidebar.css"),
        note = asset(context, "theme/note.css"),
        folder = asset(context, "theme/folder.css"),
    )

    /**
     * Any failure to open or read the asset reads as an empty string.
     */
    private fun asset(context: Context, path: String): String =
        runCatching { context.assets.open(path).bufferedReader().use { it.readText() } }.getOrDefault("")

    // Inverts the page for dark mode; media is inverted back and the preset
    // highlight colors get darker backgrounds.
    private const val DARK = """html { filter: invert(1) hue-rotate(180deg); }
img, video, canvas, .note-cover, .vault-image img { filter: invert(1) hue-rotate(180deg); }
mark[data-color="#fef3c7"] { background-color: #c5b483 !important; }
mark[data-color="#d1fae5"] { background-color: #a0cbb4 !important; }
mark[data-color="#dbeafe"] { background-color: #b0ccf1 !important; }
mark[data-color="#ede9fe"] { background-color: #d3c2fa !important; }
mark[data-color="#fce7f3"] { background-color: #f3bed8 !important; }
mark[data-color="#e5e7eb"] { background-color: #c0c3c8 !important; }
mark[data-color="#ffedd5"] { background-color: #deba9a !important; }
mark[data-color="#fee2e2"] { background-color: #f3bfbf !important; }
mark[data-color="#ccfbf1"] { background-color: #96cdc7 !important; }"""

    // Lets the page grow with its content, sizes and spaces the editor text
    // from the font variables, and strips the chrome when printing.
    private const val SHELL = """html, body, #root { height: auto; overflow: visible; }
#root { border-top: none; }
.bridge-app .note-view { height: auto; overflow: visible; min-height: 100vh; }
.editor .ProseMirror {
  font-family: var(--font-note, var(--font-ui, sans-serif));
  font-size: calc(17px * var(--font-scale, 1) * var(--note-zoom, 1)
    * var(--reading-zoom, 1) * var(--os-text-scale, 1));
  font-weight: var(--note-font-weight, 400);
  line-height: var(--note-line-height, 1.7);
  --block-gap: calc(var(--note-block-spacing-scale, 1) * 8.5px
    * var(--font-scale, 1) * var(--note-zoom, 1) * var(--reading-zoom, 1)
    * var(--os-text-scale, 1));
}
.editor .ProseMirror h1 { font-size: calc(var(--h1-size, 2em) * var(--os-text-scale, 1)); }
.editor .ProseMirror h2 { font-size: calc(var(--h2-size, 1.5em) * var(--os-text-scale, 1)); }
.editor .ProseMirror h3 { font-size: calc(var(--h3-size, 1.2em) * var(--os-text-scale, 1)); }
.editor .ProseMirror h4 { font-size: 1.1em; }
.editor .ProseMirror h5 { font-size: 1em; }
.editor .ProseMirror h6 { font-size: 0.9em; }
.editor .ProseMirror h1,
.editor .ProseMirror h2,
.editor .ProseMirror h3,
.editor .ProseMirror h4,
.editor .ProseMirror h5,
.editor .ProseMirror h6 {
  padding-top: calc(var(--heading-pad-top, 20) / 100 * 1em);
  padding-bottom: calc(var(--heading-pad-bottom, 10) / 100 * 1em);
}
.editor .ProseMirror strong, .editor .ProseMirror b {
  font-weight: var(--note-bold-font-weight, 700);
}
.editor .ProseMirror > * { margin-bottom: 0; }
.editor .ProseMirror > * + * { margin-top: var(--block-gap); }
.editor .ProseMirror li > p { margin-top: 0; margin-bottom: 0; }
.editor .ProseMirror li > p + p,
.editor .ProseMirror li > ul,
.editor .ProseMirror li > ol { margin-top: var(--block-gap); }
.editor .ProseMirror li > ul,
.editor .ProseMirror li > ol { margin-bottom: 0; }
.editor .ProseMirror ul > li + li,
.editor .ProseMirror ol > li + li { margin-top: var(--block-gap); }
.editor .ProseMirror ul[data-type="taskList"] > li > div > ul,
.editor .ProseMirror ul[data-type="taskList"] > li > div > ol { margin-top: var(--block-gap); }
.editor .ProseMirror ul[data-type="taskList"] > li > div > p + p { margin-top: var(--block-gap); }
.note-view, .note-title { font-family: var(--font-note, var(--font-ui, sans-serif)); }
.note-title { font-size: calc(var(--note-title-size, 38.4px) * var(--os-text-scale, 1)); }
@media print {
  .editor-toolbar, .editor-bubble, .drag-handle { display: none !important; }
  html { --reading-zoom: 1; --os-text-scale: 1; }
  html, body, #root, .bridge-app .note-view, .note-page {
    margin: 0 !important;
    padding: 0 !important;
    min-height: 0 !important;
    max-width: none !important;
    width: auto !important;
    background: transparent !important;
    background-image: none !important;
    box-shadow: none !important;
    border-radius: 0 !important;
  }
  .editor .ProseMirror > * { break-inside: avoid; }
  .editor .ProseMirror h1, .editor .ProseMirror h2, .editor .ProseMirror h3,
  .editor .ProseMirror h4, .editor .ProseMirror h5, .editor .ProseMirror h6 {
    break-after: avoid;
  }
}"""

    // Hides the docked editor toolbar.
    private const val TOOLBAR_HIDDEN = ".editor-toolbar { display: none; }"

    // Hides the inline toolbar dock.
    private const val NO_DOCKED_TOOLBAR = ".inline-toolbar-dock { display: none !important; }"

    /**
     * Builds a single :root rule. Values are inserted as they are, so their units come from the
     * suffixes here.
     */
    private fun fontVars(s: SettingsStore, osScale: Float): String {
        val v = mutableListOf<String>()
        // A blank font omits --font-note, so the shell falls back to --font-ui and then
        // sans-serif.
        if (s.noteFont.isNotBlank()) {
            // Sanitize to a single quoted family name: strip any embedded
            // double-quote so a stray `"` in the user's font string can't
            // terminate the CSS string and blow up the style block.
            val f = s.noteFont.replace("\"", "")
            v += "--font-note: \"$f\", var(--font-ui);"
        }
        v += "--font-scale: ${s.fontScale};"
        // Android font-scale factor.
        v += "--os-text-scale: $osScale;"
        v += "--note-title-size: ${s.noteTitleFontSize}px;"
        // Heading sizes are absolute px, so the shell scales them only by --os-text-scale and not
        // by --font-scale or the zoom variables. Example: 32px at scale 1.3 gives 41.6px.
        v += "--h1-size: ${s.heading1FontSize}px;"
        v += "--h2-size: ${s.heading2FontSize}px;"
        v += "--h3-size: ${s.heading3FontSize}px;"
        // Database row height (not a font size, so no os-text-scale).
        v += "--db-row-height: ${s.databaseRowHeight}px;"
        // Unitless percent of the heading's em. Example: 20 becomes 20 / 100 * 1em = 0.2em of
        // padding.
        v += "--heading-pad-top: ${s.headingPaddingTop};"
        v += "--heading-pad-bottom: ${s.headingPaddingBottom};"
        v += "--note-font-weight: ${s.noteFontWeight};"
        v += "--note-bold-font-weight: ${s.noteBoldFontWeight};"
        v += "--note-line-height: ${s.noteLineHeight};"
        v += "--note-block-spacing-scale: ${s.noteBlockSpacingScale};"
        v += "--indent-width: ${s.indentWidth};"
        return ":root { ${v.joinToString(" ")} }"
    }
}

/**
 * Resolve a dark/light decision from the themeMode setting + the system flag.
 * "dark" is always dark; only "system" defers to the OS; anything else is light.
 */
fun effectiveDark(themeMode: String, systemDark: Boolean): Boolean = when (themeMode) {
    "dark" -> true
    "system" -> systemDark
    else -> false
}

/** Current OS dark mode from the uiMode flag. */
fun systemIsDark(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
