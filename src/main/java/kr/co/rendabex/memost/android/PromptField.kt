package kr.co.rendabex.memost.android

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.TextFieldValue

/** The single-line field of a text prompt; [error] shows under it. */
@Composable
internal fun PromptField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    hint: String,
    error: String?,
    focusRequester: FocusRequester,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.focusRequester(focusRequester),
        placeholder = { Text(hint) },
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
        singleLine = true,
    )
}
