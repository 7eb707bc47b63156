package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Unlock through the device (fingerprint or screen lock) instead of a password. */
@Composable
fun DeviceUnlockPanel(busy: Boolean, onUnlock: () -> Unit) {
    val strings = LocalStrings.current
    Footnote(strings["security.unlock_device_hint"])
    Button(onClick = onUnlock, modifier = Modifier.fillMaxWidth(), enabled = !busy) {
        Text(strings["lockscreen.unlock"])
    }
}
