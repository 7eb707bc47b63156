package kr.co.rendabex.memost.android

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 *  시트 행 아이콘 — 커스텀 값에 따라 폴백 종류를 달리 렌더:
 *  - `lucide:` 접두 → 번들 Lucide 벡터 (이름을 못 찾으면 [fallback])
 *  - 자유 이모지(아이템) → 이모지 글리프 그대로
 *  - 없음(빈값) → Material 폴백 [fallback]
 */
@Composable
fun ItemIcon(
    icon: String,
    fallback: ImageVector,
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
    /** 기본은 onSurfaceVariant(큰 아이콘은 LocalContentColor).
     *  tint 넘기면 그 색. */
    tint: Color? = null,
) {
    // 톤 결정: 작은 행 아이콘(24dp 이하)은 onSurfaceVariant, 큰 아이콘은
    // LocalContentColor 상속.
    val iconTint = tint ?: if (size > 24.dp) LocalContentColor.current
        else MaterialTheme.colorScheme.onSurfaceVariant
    // Null both when the prefix is absent and when the name has no bundled vector; the next branch
    // tells these apart.
    val lucid = icon.takeIf { it.startsWith("lucide:") }
        ?.removePrefix("lucide:")
        ?.let { LucideIcons.vector(it) }
    when {
        lucid != null -> Icon(lucid, null, modifier.size(size), iconTint)
        // A lucide: value with an unknown name also lands here, so it shows the fallback rather
        // than its raw text.
        icon.isEmpty() || icon.startsWith("lucide:") ->
            Icon(fallback, null, modifier.size(size), iconTint)
        else -> {
            // 이모지 글리프는 폰트 반영 → LocalContentColor 무시. size 에
            // 연동해 sp 계산.
            val fontSize = with(LocalDensity.current) {
                (size * 0.85f).toSp()
            }
            // The emoji fills the same square as a vector icon; at the default 20dp the glyph is
            // 17dp, converted to sp.
            Box(modifier.size(size), contentAlignment = Alignment.Center) {
                Text(icon, fontSize = fontSize, maxLines = 1)
            }
        }
    }
}

/** 파일 아이템 — 확장자 배지(최대 4글자 확장자 라벨). */
@Composable
fun FileExtBadge(name: String, modifier: Modifier = Modifier) {
    // 명시 size(20dp) 안에 배지를 가운데 정렬.
    Box(modifier.size(20.dp), contentAlignment = Alignment.Center) {
        Text(
            text = fileExtLabel(name),
            modifier = Modifier
                .widthIn(min = 16.dp)
                .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = .5f),
                    RoundedCornerShape(3.dp))
                .padding(horizontal = 2.dp, vertical = 1.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

fun fileExtLabel(name: String): String {
    val dot = name.lastIndexOf('.')
    // No dot, or a trailing dot, yields FILE. A leading dot counts, so ".bashrc" gives "BASH"
    // after the four-letter cut, and "a.tar.gz" gives "GZ".
    if (dot < 0 || dot == name.lastIndex) return "FILE"
    // i18n-exempt: 표시 약어(확장자는 외래 식별자 성격 — 번역 대상 아님).
    return name.substring(dot + 1).uppercase().take(4)
}
