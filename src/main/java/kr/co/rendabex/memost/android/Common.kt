/*
 * Supplies composition locals for the app model, localized strings and navigation, plus shared
 * AlertDialog wrappers and formatters for timestamps and byte counts. The dialogs read
 * LocalStrings for their cancel and OK labels, and each of them reports closing through onDismiss.
 * The formatters are plain functions that can be called outside composition.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Reading this without an enclosing provider throws, as does LocalNav; being static, a new
 * provided value recomposes the whole provided subtree.
 */
val LocalAppModel = staticCompositionLocalOf<AppModel> { error("no AppModel") }
/**
 * Unlike the other two locals, this one has a default built from an empty map, so reading it
 * without a provider does not throw.
 */
val LocalStrings = staticCompositionLocalOf { Strings(emptyMap()) }
val LocalNav = staticCompositionLocalOf<Nav> { error("no Nav") }

/**
 * 단일 문자열 입력용 범용 대화상자. 확인 시 앞뒤 공백을 제거한 값을 넘긴다.
 */
@Composable
fun TextPromptDialog(
    title: String,
    initial: String,
    confirm: String,
    onDismiss: () -> Unit,
    hint: String = "",
    errorText: String? = null,
    onConfirm: (String) -> Unit,
) {
    // 초기 텍스트 전체를 선택한 상태로 연다.
    var value by remember { mutableStateOf(TextFieldValue(initial, TextRange(0, initial.length))) }
    val focusRequester = remember { FocusRequester() }
    val strings = LocalStrings.current
    // Confirm passes the trimmed text and then closes the dialog. The button is disabled while the
    // text is blank, so onConfirm never receives an empty string.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(value.text.trim()); onDismiss() }, enabled = value.text.isNotBlank()) {
                ConfirmText(confirm)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { CancelTextLabel(strings) }
        },
        title = { Text(title) },
        text = {
            PromptField(value, { value = it }, hint, errorText, focusRequester)
        },
    )
    // Keyed on Unit, this runs once when the dialog enters composition, not on every keystroke.
    LaunchedEffect(Unit) {
        // 포커스 요청이 실패해도 다이얼로그는 그대로 둔다.
        runCatching { focusRequester.requestFocus() }
    }
}

/**
 * 확인 대화상자. message가 null이면 본문 없이 제목만 표시한다.
 * 확인 버튼은 onConfirm 후 대화상자를 닫는다.
 */
@Composable
fun ConfirmDialog(
    title: String,
    message: String?,
    confirm: String,
    onDismiss: () -> Unit,
    dismissible: Boolean = false,
    onConfirm: () -> Unit,
) {
    val strings = LocalStrings.current
    // Back presses and outside taps close the dialog only when dismissible is true. With the
    // default of false, the user must pick a button.
    AlertDialog(
        onDismissRequest = { if (dismissible) onDismiss() },
        confirmButton = {
            TextButton(onClick = { onConfirm(); onDismiss() }) { ConfirmText(confirm) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { CancelTextLabel(strings) }
        },
        title = { Text(title) },
        text = message?.let { { Text(it) } },
    )
}

@Composable
fun InfoDialog(title: String, message: String?, onDismiss: () -> Unit) {
    val strings = LocalStrings.current
    // The single OK button only dismisses the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { OkText(strings) } },
        title = { Text(title) },
        text = message?.let { { Text(it) } },
    )
}

/**
 * ms is epoch milliseconds, formatted in the default locale and time zone.
 */
fun formatDateTime(ms: Long): String = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(ms))
fun formatDate(ms: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(ms))

/**
 * 1536 gives "1.5 KB" and 1048576 gives "1.0 MB". Values below 1024, including negatives, print as
 * whole bytes. Values past the TB range stay in TB.
 */
fun formatBytes(n: Long): String {
    if (n < 1024) return "$n B"
    val units = listOf("KB", "MB", "GB", "TB")
    var v = n / 1024.0
    var i = 0
    while (v >= 1024 && i < units.lastIndex) {
        v /= 1024.0
        i += 1
    }
    // Locale.US keeps the decimal separator a dot.
    return "%.1f %s".format(Locale.US, v, units[i])
}
