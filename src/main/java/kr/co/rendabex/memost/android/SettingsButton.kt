package kr.co.rendabex.memost.android

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Text button of a settings row; [danger] draws it in the error color. */
@Composable
fun SettingsButton(label: String, enabled: Boolean = true, danger: Boolean = false, onClick: () -> Unit) {
    TextButton(onClick = onClick, enabled = enabled) {
        if (danger) Text(label, color = MaterialTheme.colorScheme.error) else Text(label)
    }
}
