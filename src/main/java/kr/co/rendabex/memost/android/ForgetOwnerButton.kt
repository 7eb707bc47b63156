/*
 * Renders a text button that, when clicked, calls accountDetailPageForget with the owner id and
 * the caller's message, row and backup-status state holders; the click lambda is remembered
 * between recompositions.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import uniffi.memost_ffi.MemostApp
import kotlin.Pair

// Button that forgets the owner `id` for the account `email`.
@Composable
private fun ForgetOwnerButton(
    scope: CoroutineScope,
    app: MemostApp,
    email: String?,
    model: AppModel,
    id: String,
    messageIsError: MutableState<Boolean>,
    message: MutableState<String?>,
    keptRows: MutableState<List<Pair<String, String>>>,
    backupStatuses: MutableState<Map<String, String>>,
    strings: Strings,
) {
    // Only these five values are keys, so the state holders captured on first composition stay in
    // the lambda until one of the keys changes.
    val onClick = remember(scope, app, email, model, id) {
        {
            accountDetailPageForget(
                scope,
                app,
                email,
                model,
                messageIsError,
                message,
                keptRows,
                backupStatuses,
                id,
            )
        }
    }
    TextButton(onClick = onClick) { ForgetButtonLabel(strings) }
}

internal fun forgetOwnerLabel(): String = "Forget"

@Composable
private fun ForgetButtonLabel(strings: Strings) {
    // The label comes from forgetOwnerLabel, not from a strings lookup.
    Text(forgetOwnerLabel())
}
