package kr.co.rendabex.memost.android

import androidx.compose.ui.graphics.vector.ImageVector

/** One keyboard-bar command: its icon or short [title], label key and the page command it sends. */
internal data class BarCommand(
    val icon: ImageVector? = null,
    val title: String? = null,
    val labelKey: String,
    val action: String,
)
