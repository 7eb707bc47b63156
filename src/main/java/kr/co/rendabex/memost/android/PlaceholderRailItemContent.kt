package kr.co.rendabex.memost.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Per-item content of the rail for pending restores.
class PlaceholderRailItemContent(
    private val items: List<PendingRestore>,
    private val model: AppModel,
) {
    @Composable
    internal operator fun invoke(scope: LazyItemScope, i: Int) {
        // Capturing p keeps the click bound to this restore even if the list changes before it
        // fires.
        val p = items[i]
        // The handler captures the restore itself, not its index.
        PlaceholderTile(p) { model.restoreVault(p) }
    }
}
