package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

// 홈 목록 항목 — 한 줄(HomeRow)을 그룹 카드 안의 Box로 그린다.
// 드래그로 옮겨지는 줄의 원래 자리는 반투명으로 남는다.
internal class HomeRowItem(val items: List<Any>, val rows: List<Any>, val cardColor: Color, val dragState: MutableState<HomeDrag?>, val vault: VaultModel, val model: AppModel, val state: HomeState, val actions: HomeActions, val copyingState: State<Int>, val menuForState: MutableState<String?>) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit>
{
    /**
     * The incoming changed flags are ignored, so the body is always invoked with 0.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int)
    {
        // Reading the drag, copying and menu states here means any change to them recomposes this
        // row. remember keeps one SetRowMenuFor per item position across recompositions.
        val content: @Composable () -> Unit = {
            val row = items[index] as HomeRow
            // 드래그로 옮겨지는 줄의 원래 자리는 반투명
            val rowSrc = dragState.value
            val drag = (rowSrc != null) && rowSrc.moved && rowSrc.sourceKey == row.key
            val rowMod = Modifier.groupedCardItem(index == 0, index == rows.lastIndex, cardColor, 10).padding(10.dp, 0.dp).alpha(if (drag) 0.4f else 1.0f)
            val copying = copyingState.value
            val menuOpen = (menuForState.value == row.key)
            val onMenuFor = remember({ SetRowMenuFor(menuForState) })
            Box(rowMod, Alignment.TopStart, false)
            {
                // Only the row whose key equals menuForState gets its menu open; a null value
                // leaves every menu closed.
                HomeRowView(vault, model, state, row, actions, copying, menuOpen, onMenuFor)
            }
        }
        // 목록이 넘겨준 composer로 composable 본문을 실행한다.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
