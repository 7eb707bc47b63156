package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text

/** The heading above the first attachment hit. */
@Composable
fun AttachmentSectionHeader(text: String) {
    TrashSectionHeader { Text(text) }
}
