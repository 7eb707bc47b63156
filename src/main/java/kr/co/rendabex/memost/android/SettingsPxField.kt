/*
 * Edits a number setting through a text field that holds a local draft. Only values that parse and
 * lie in range reach onChange. The draft follows the stored value while the field is unfocused and
 * is left alone while the user types, so partial input such as "1." is not overwritten.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/** A number field with its [unit]; a number inside [range] is passed to [onChange] as typed. */
@Composable
fun SettingsPxField(
    label: String,
    value: Double,
    range: ClosedFloatingPointRange<Double>,
    unit: String = "px",
    onChange: (Double) -> Unit,
) {
    // Whole numbers show without decimals and others with one, in the default locale: 12.0 shows
    // "12" and 12.34 shows "12.3".
    val shown = if (value % 1.0 == 0.0) value.toLong().toString() else "%.1f".format(value)
    var focused by remember { mutableStateOf(false) }
    // Seeded once from the formatted value; the line below re-syncs it whenever focus is away.
    var draft by remember { mutableStateOf(shown) }
    // Like SettingsTextField: follow the stored value only while not typing.
    if (!focused && draft != shown) draft = shown
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        SettingsLabel(label, null, Modifier.weight(1f))
        // Every keystroke updates the draft, but onChange fires only for a number in range: with
        // range 0.0..100.0, "150" or "abc" stay visible but are not saved.
        OutlinedTextField(
            value = draft,
            onValueChange = { t -> draft = t; t.toDoubleOrNull()?.takeIf { it in range }?.let(onChange) },
            modifier = Modifier.width(112.dp).onFocusChanged { focused = it.isFocused },
            suffix = { Text(unit) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
        )
    }
}
