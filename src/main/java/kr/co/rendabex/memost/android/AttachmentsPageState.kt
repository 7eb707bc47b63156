/*
 * Holds the attachments page's search text, filter toggles and selection as Compose state, so each
 * change recomposes whatever reads it.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class AttachmentsPageState {
    var query by mutableStateOf("")
    var unusedOnly by mutableStateOf(false)
    var excludeBookmarks by mutableStateOf(true)
    var selected by mutableStateOf<String?>(null)
}
