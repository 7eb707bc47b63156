/*
 * Edits one user-added property with two text fields and a delete button. Local state holds the
 * typed title and value. Each keystroke sends the rebuilt custom object to onSet under the
 * "custom" key, and delete forwards every entry of the removal patch through onSet.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.json.JSONObject

/** A user-added property: its title and value, and a button that removes it. */
@Composable
internal fun CustomRow(props: JSONObject, keyName: String, onSet: (String, Any) -> Unit) {
    val s = LocalStrings.current
    val stored = DocProps.customEntry(props, keyName)
    // Keyed by keyName, so the fields reload from the stored entry when the row shows a different
    // property. They do not reload when props changes for the same key.
    var title by remember(keyName) { mutableStateOf(stored.first) }
    var value by remember(keyName) { mutableStateOf(stored.second) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // getValue throws if the patch holds no "custom" entry. Only the edited part is passed;
        // the other comes from props.
        OutlinedTextField(title, { title = it; onSet("custom", DocProps.updatingCustom(props, keyName, title = it).getValue("custom")) }, Modifier.weight(1f), singleLine = true)
        OutlinedTextField(value, { value = it; onSet("custom", DocProps.updatingCustom(props, keyName, value = it).getValue("custom")) }, Modifier.weight(1f), singleLine = true)
        // Removal can change more than one key, so each pair of the patch becomes its own onSet
        // call.
        IconButton(onClick = { DocProps.removeCustomPropPatch(props, keyName).forEach { (k, v) -> onSet(k, v) } }) {
            Icon(Icons.Outlined.Delete, s.get("sidebar.delete"))
        }
    }
}
