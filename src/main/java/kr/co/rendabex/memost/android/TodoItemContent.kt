package kr.co.rendabex.memost.android

import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.CoroutineScope
import uniffi.memost_ffi.TaskRec

/** The content of one task item in the todo list: renders [TodoItemRow] for
 *  [item] and toggles the task when the row is clicked. */
internal class TodoItemContent(
    private val item: TaskRec,
    private val bodySize: TextUnit,
    private val markerWidth: Dp,
    private val gap: Dp,
    private val scope: CoroutineScope,
    private val vault: VaultModel,
    private val reloadTick: MutableIntState,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The toggle is wrapped in a lambda, so composing the row never changes the task; only a
        // click runs it with the captured scope and tick.
        TodoItemRow(item, bodySize, markerWidth, gap) {
            scope.launch {
                runCatching { vault.write { it.setTaskChecked(item.docId, item.taskKey, item.text, !item.checked) } }
                reloadTick.intValue++
            }
        }
    }
}
