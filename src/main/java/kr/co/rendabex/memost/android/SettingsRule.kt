/*
 * Shows a label with help text and, at the row's end, optional custom content followed by a button
 * when action text is given.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A labelled row ending in an [action] button, or in [content] when given. */
@Composable
fun SettingsRule(
    label: String,
    help: String,
    action: String,
    onTap: () -> Unit = {},
    content: (@Composable () -> Unit)? = null,
) {
    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp, top = 4.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        SettingsLabel(label, help, Modifier.weight(1f))
        // Custom content sits before the button, so both can appear together.
        content?.invoke()
        // Empty action text hides the button, and onTap is then never called.
        if (action.isNotEmpty()) SettingsButton(action, onClick = onTap)
    }
}
