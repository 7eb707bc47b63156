package kr.co.rendabex.memost.android

import androidx.compose.runtime.State
import java.time.LocalDate

// 페이지 화면의 [EditorHostDelegate] 구현. 첨부·일일 날짜는 no-op, 노트는 현재 [Nav]로,
// 검색은 글로벌 [VaultModel.searchPresented]로 연다.
internal class PageScreenDelegate(
    private val currentNav: State<Nav>,
    private val vault: VaultModel,
) : EditorHostDelegate {
    /**
     * Reads currentNav at call time, so a Nav swapped later still gets the route.
     */
    override fun openNote(docId: String) = currentNav.value.show(Route.Doc(docId))
    override fun openGlobalSearch() {
        vault.searchPresented.value = true
    }

    /**
     * These are empty, so attachment and daily-date picks do nothing here.
     */
    override fun pickAttachment() {}
    override fun pickDailyDate(current: LocalDate?) {}
}
