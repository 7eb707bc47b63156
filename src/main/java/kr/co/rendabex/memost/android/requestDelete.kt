package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts deleting notes; a needed confirmation lands in [pending] (see [beginHomeNoteDelete]). */
internal fun requestDelete(scope: CoroutineScope, vault: VaultModel, pending: MutableState<HomePendingNoteDelete?>, ids: List<String>, bulk: Boolean) {
    scope.launch { pending.value = beginHomeNoteDelete(vault, ids, bulk) }
}
