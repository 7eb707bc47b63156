/*
 * Renders the pending restore at index as a PlaceholderTile, with its remove action remembered per
 * model and placeholder.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun LazyItemScope.StartRailPlaceholderItem(
    items: List<PendingRestore>,
    model: AppModel,
    index: Int,
) {
    val placeholder = items[index]
    val onRemove = remember(model, placeholder) { startRailPlaceholderAction(model, placeholder) }
    PlaceholderTile(placeholder = placeholder, onRemove = onRemove)
}
