/*
 * A property row whose label takes the remaining width. Each switch toggle reports onSet with the
 * locked key and the new Boolean.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/** The `locked` property: a switch. */
@Composable
internal fun LockRow(locked: Boolean, onSet: (String, Any) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(LocalStrings.current.get("props.locked"), Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
        Switch(checked = locked, onCheckedChange = { onSet(DocProps.LOCKED_KEY, it) })
    }
}
