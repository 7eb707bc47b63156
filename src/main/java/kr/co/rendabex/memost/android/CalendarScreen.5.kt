package kr.co.rendabex.memost.android

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.time.DayOfWeek
import java.time.LocalDate
import kotlin.math.ceil
import kotlin.math.max
import uniffi.memost_ffi.DocMeta

// 월 격자 — 요일 머리글 행과, 그 달의 주마다 날짜 셀(문서 수 배지, 날짜, 문서 제목)을 그린다.
@Composable
private fun MonthGrid(
    ctx: CalendarCtx,
    state: CalendarPageState,
    byDay: Map<LocalDate, List<DocMeta>>,
    firstDay: DayOfWeek,
) {
    val gridLine = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
    val density = LocalDensity.current
    // 한 제목 행의 높이(dp) — titleSize 로 행 한계를 환산한다(글 크기 연동).
    val rowPx = with(density) {
        // Rounding the scaled line height up to a whole pixel before adding the 2 dp gap keeps
        // rowLimit from overestimating. Example: titleSize 12 sp at density 2 gives 24 px × 1.35 =
        // 32.4, then 33 px + 4 px = 37 px, or 18.5 dp.
        val textPx = ceil(ctx.titleSize.toPx() * 1.35f) // lineHeight ≈ 1.35×
        (textPx + 2.dp.toPx()).toDp()
    }
    Column(Modifier.fillMaxSize()) {
        // 요일 머리글 행 — 첫 요일 기준 순환.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 4.dp),
        ) {
            weekdaySymbols(firstDay, ctx.locale).forEach { sym ->
                Text(
                    sym,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        HorizontalDivider()
        // The constraints are measured after the weekday row and divider, so maxHeight is only the
        // height left for the weeks.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            val anchor = state.anchor
            val weeks = monthWeeks(anchor, firstDay)
            // An empty week list would divide by zero, so cellH below divides by at least 1.
            val rowCount = weeks.size
            // 행 높이 = 가용 높이를 주 수로 균등 분할.
            val cellH = maxHeight / max(rowCount, 1)
            // 셀 안 제목 행 한계 — (행높이 − 날짜/카운트 머리 28 dp) ÷ 한 행 높이. floor(0 이상).
            val rowLimit = max(0, ((cellH - 28.dp) / rowPx).toInt())

            Column {
                for (week in weeks) {
                    Row(Modifier.height(cellH)) {
                        for (day in week) {
                            val metas = byDay[day] ?: emptyList()
                            // Both month and year must match the anchor, so days from neighbouring
                            // months are drawn at 0.55 alpha.
                            val inMonth = day.monthValue == state.anchor.monthValue &&
                                day.year == state.anchor.year
                            // Example: cellH 100 dp and rowPx 18.5 dp give (100 − 28) / 18.5 =
                            // 3.89, so 3 rows. A day with 4 documents shows the badge and 3
                            // titles. When rowLimit is 0, any day with a document gets the badge.
                            val hasOverflow = metas.size > rowLimit
                            Column(
                                Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .border(0.5.dp, gridLine)
                                    .alpha(if (inMonth) 1f else 0.55f)
                                    .padding(2.dp),
                            ) {
                                // 셀 머리 = 문서 수 배지(한계 넘을 때만) + 날짜.
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    if (hasOverflow) {
                                        // The badge shows the total count, not the hidden count,
                                        // and tapping it opens the same day as tapping the date.
                                        Text(
                                            "${metas.size}",
                                            style = MaterialTheme.typography.labelSmall,
                                            fontWeight = FontWeight.Bold,
                                            color = MaterialTheme.colorScheme.onPrimary,
                                            modifier = Modifier
                                                .background(MaterialTheme.colorScheme.primary, CircleShape)
                                                .clickable { ctx.showDay(day) }
                                                .padding(horizontal = 4.dp),
                                        )
                                        Spacer(Modifier.width(2.dp))
                                    }
                                    DayNumber(
                                        date = day,
                                        outside = !inMonth,
                                        onClick = { ctx.showDay(day) },
                                    )
                                }
                                // 제목 줄들 — 한계 수만큼만 보인다.
                                for (m in metas.take(rowLimit)) {
                                    // No title is drawn when rowLimit is 0.
                                    TitleLine(ctx, m)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
