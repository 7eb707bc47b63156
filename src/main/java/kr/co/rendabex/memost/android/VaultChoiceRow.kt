package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import java.io.File

/** One found vault in the open flow's menu: folder name, role and full path. */
@Composable
fun VaultChoiceRow(path: String, role: String, valid: Boolean) {
    val s = LocalStrings.current
    Column {
        Text(File(path).name, color = if (valid) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.error)
        Footnote(s[if (role == "owner") "users.role_owner" else "users.role_participant"] + " · " + path)
    }
}
