package kr.co.rendabex.memost.android

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The bundled Lucide glyph table. No glyph data ships with these sources, so every name has no
 * glyph here and [LucideIcons] falls back to its Material stand-in.
 */
object LucideGlyphs {
    fun vector(name: String): ImageVector? = null
}
