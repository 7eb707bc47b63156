/*
 * Draws the outlined keyboard-hide glyph as a composable, labelling it for accessibility with the
 * text found under the "common.done" key.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardHide
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Keyboard bar "done" icon — outlined [KeyboardHide] glyph. */
internal class KeyboardBarDoneIcon(private val s: Strings) {
    @Composable
    fun Content() {
        Icon(Icons.Outlined.KeyboardHide, contentDescription = s["common.done"])
    }
}
