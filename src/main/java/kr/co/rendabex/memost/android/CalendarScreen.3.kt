package kr.co.rendabex.memost.android

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.time.LocalDate
import java.util.Locale

import uniffi.memost_ffi.DocMeta

/** 현재 모드의 단위(월/주/일)로 기준일을 dir만큼 옮김. */
private fun calendarHeaderStep(s: CalendarPageState, dir: Long) {
    s.anchor = when (s.mode) {
        // The list view pages by month, the same as the monthly view.
        CalendarMode.MONTHLY, CalendarMode.LIST -> s.anchor.plusMonths(dir)
        CalendarMode.WEEKLY -> s.anchor.plusDays(7 * dir)
        CalendarMode.DAILY -> s.anchor.plusDays(dir)
    }
}

@Composable private fun CalNavButton(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick, modifier = Modifier.size(36.dp)) {
        Icon(icon, label)
    }
}

/** ① 시작 요일로 회전한 단글자(NARROW_STANDALONE) 요일 레이블. */
private fun weekdaySymbols(start: java.time.DayOfWeek, loc: Locale): List<String> =
    (0 until 7).map { i ->
        start.plus(i.toLong()).getDisplayName(java.time.format.TextStyle.NARROW_STANDALONE, loc)
    }

/** ② 기준 날짜가 속한 주의 7일(월주와 같은 시작 요일로). */
private fun weekDays(anchor: LocalDate, start: java.time.DayOfWeek): List<LocalDate> {
    // Sunday anchor with a Monday start gives (7 - 1 + 7) % 7 = 6, so the week begins on the
    // previous Monday.
    val back = (anchor.dayOfWeek.value - start.value + 7) % 7
    val first = anchor.minusDays(back.toLong())
    return (0 until 7).map { first.plusDays(it.toLong()) }
}

/**
 * ① 기준 날짜의 월을 주별로 구성한 7×N 격자.
 * ★ 이웃 달 날짜도 포함 — 첫 주는 시작 요일로 잘린 만큼 이전 달 말일들로,
 *   마지막 주는 남은 칸만큼 다음 달 날짜로 채워진다.
 */
private fun monthWeeks(anchor: LocalDate, start: java.time.DayOfWeek): List<List<LocalDate>> {
    val first = anchor.withDayOfMonth(1)
    // Days to step back from the 1st to the week's start day; +7 keeps the value non-negative
    // before % 7. Example: 1st on Wednesday (3), start Monday (1): back = 2.
    val back = (first.dayOfWeek.value - start.value + 7) % 7
    val gridStart = first.minusDays(back.toLong())
    val total = back + first.lengthOfMonth()
    // Rounds up to whole weeks. With back = 2 and 31 days, total = 33 and rows = (33 + 6) / 7 = 5.
    val rows = (total + 6) / 7
    return (0 until rows).map { r ->
        (0 until 7).map { c -> gridStart.plusDays((r * 7 + c).toLong()) }
    }
}

/** 날짜 숫자 셀 — 최소 22×22 dp + 가운데 정렬. 오늘은 원형으로 채움. */
@Composable private fun DayNumber(date: LocalDate, dim: Boolean, onClick: () -> Unit) {
    // Compared against the system-zone date on each recomposition, so the highlight moves to a new
    // day only when this cell recomposes.
    val isToday = date == LocalDate.now()
    val cellSize = Modifier.defaultMinSize(minWidth = 22.dp, minHeight = 22.dp)
    Box(
        modifier = cellSize
            .background(
                if (isToday) MaterialTheme.colorScheme.primary else Color.Transparent,
                CircleShape,
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = date.dayOfMonth.toString(),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (isToday) FontWeight.Bold else null,
            color = when {
                // Today's contrast color wins over dimming for neighbor-month days.
                isToday -> MaterialTheme.colorScheme.onPrimary
                dim -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                else -> MaterialTheme.colorScheme.onSurface
            },
        )
    }
}

/** 달력 카드의 액션 메뉴. 항목을 고르면 메뉴를 닫고 해당 동작을 실행한다. */
@Composable private fun CalendarNoteMenu(ctx: CalendarCtx, d: DocMeta) {
    val s = ctx.s
    DropdownMenu(
        expanded = ctx.menuFor == d.id,
        onDismissRequest = { ctx.setMenu(null) },
    ) {
        // Each item clears menuFor first, which collapses the menu before the action runs.
        DropdownMenuItem(text = { Text(s.actionCalendar) }, onClick = { ctx.setMenu(null); ctx.openFolder(d) })
        DropdownMenuItem(text = { Text(s.actionEdit) }, onClick = { ctx.setMenu(null); ctx.open(d) })
        HorizontalDivider()
        DropdownMenuItem(text = { Text(s.actionDelete) }, onClick = { ctx.setMenu(null); ctx.delete(d) })
    }
}
