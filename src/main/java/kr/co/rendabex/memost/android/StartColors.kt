/*
 * Holds five named pairs, each made of two opaque ARGB colors, for use as a gradient color list.
 */
package kr.co.rendabex.memost.android

import androidx.compose.ui.graphics.Color

// 시작 화면의 그라디언트 색 쌍(시작색, 끝색).
object StartColors {
    val blue = listOf(Color(0xFF339EFA), Color(0xFF176BED))
    val purple = listOf(Color(0xFF8C6BFA), Color(0xFF5C45DB))
    val green = listOf(Color(0xFF40CC78), Color(0xFF1A9E5C))
    val orange = listOf(Color(0xFFFFB340), Color(0xFFF5801A))
    val teal = listOf(Color(0xFF33C7D1), Color(0xFF0D8FA8))
}
