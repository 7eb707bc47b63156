package kr.co.rendabex.memost.android

import androidx.compose.ui.graphics.vector.ImageVector

// 문서 경로의 한 단계: id, 이름, 아이콘과 아이콘이 없을 때 쓸 기본 심볼.
data class PathCrumb(
    val id: String,
    val name: String,
    val icon: String,
    val fallback: ImageVector,
    // 눌렀을 때 이동할 곳. 마지막 조각(문서 자신)은 null.
    val target: Route?,
)
