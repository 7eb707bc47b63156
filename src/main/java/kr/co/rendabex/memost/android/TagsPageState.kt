package kr.co.rendabex.memost.android

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// 태그 페이지 상태.
internal class TagsPageState(initialTag: String?) {
    /**
     * A new state always starts with an empty query and "alpha" sort.
     */
    var query by mutableStateOf("")
    var sort by mutableStateOf("alpha")
    // 선택 태그 — null 가능.
    var selectedTag by mutableStateOf(initialTag)
    // The Tags route whose tag was last applied, so a return from a note keeps the user's pick.
    var appliedRoute: Route? = null
}
