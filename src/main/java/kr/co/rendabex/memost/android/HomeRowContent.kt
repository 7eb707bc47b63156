/*
 * Draws a home list row by narrowing the whole row list to the rows of the same block. It then
 * invokes HomeRowItem with the row's position inside that block, so card corners follow the block
 * rather than the whole list.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

/** One home list row inside its group card; see [HomeRowItem]. */
@Composable
internal fun LazyItemScope.HomeRowContent(
    rows: List<HomeRow>,
    cardColor: Color,
    dragState: MutableState<HomeDrag?>,
    vault: VaultModel,
    model: AppModel,
    state: HomeState,
    actions: HomeActions,
    copyingState: State<Int>,
    menuForState: MutableState<String?>,
    index: Int,
    row: HomeRow,
) {
    // For example, with blocks A, A, B, B, B, the fourth row gets the three B rows and index 1, so
    // it is neither the first nor the last row of its card.
    val group = rows.filter { it.block == row.block }
    // The item object is called directly with this item scope, the current composer and 0 as the
    // changed flags.
    HomeRowItem(group, group, cardColor, dragState, vault, model, state, actions, copyingState, menuForState)
        .invoke(this, group.indexOf(row), currentComposer, 0)
}
