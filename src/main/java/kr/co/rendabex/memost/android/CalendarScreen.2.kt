package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardDoubleArrowLeft
import androidx.compose.material.icons.filled.KeyboardDoubleArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Locale

/**
 * SegmentedButton and its row are experimental Material 3 APIs and need this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CalendarHeader(
    state: CalendarPageState, locale: Locale, week: DayOfWeek,
) {
    val strings = LocalStrings.current
    val anchor = state.anchor
    val title = when (state.mode) {
        CalendarMode.DAILY -> skeleton(anchor, "yMMMMdEEEE", locale)
        CalendarMode.WEEKLY -> {
            // The range title spans the first and last entries of weekDays, so the week's start
            // day decides both ends shown.
            val days = weekDays(anchor, week)
            "${skeleton(days.first(), "yMMMd", locale)} – ${
                skeleton(days.last(), "yMMMd", locale)
            }"
        }
        // List view shares the month title, matching its month-sized navigation below.
        CalendarMode.MONTHLY, CalendarMode.LIST -> skeleton(anchor, "yMMMM", locale)
    }
    // 연 이동 버튼은 월 보기와 목록 보기에서만 보인다.
    val navigatesMonths = state.mode == CalendarMode.MONTHLY ||
        state.mode == CalendarMode.LIST
    // 위 줄: 이동 버튼, "오늘" 버튼, 기간 제목. 아래 줄: 보기 모드 전환.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (navigatesMonths) {
                CalNavButton(Icons.Filled.KeyboardDoubleArrowLeft, strings.get("calendar.year_back")) {
                    // LocalDate clamps invalid days when shifting years, so 2024-02-29 moves to
                    // 2023-02-28, and moving forward again gives 2024-02-28, not the 29th.
                    state.anchor = state.anchor.minusYears(1)
                }
            }
            // 두 화살표는 앵커를 현재 보기 단위만큼 움직인다.
            CalNavButton(Icons.AutoMirrored.Filled.KeyboardArrowLeft, null) {
                calendarHeaderStep(state, -1)
            }
            CalNavButton(Icons.AutoMirrored.Filled.KeyboardArrowRight, null) {
                calendarHeaderStep(state, +1)
            }
            if (navigatesMonths) {
                CalNavButton(Icons.Filled.KeyboardDoubleArrowRight, strings.get("calendar.year_forward")) {
                    // Same day-of-month clamping as the year-back button applies here.
                    state.anchor = state.anchor.plusYears(1)
                }
            }
            // "오늘" = 앵커를 현재 날짜로 되돌린다.
            TextButton(onClick = { state.anchor = LocalDate.now() }) {
                Text(strings.get("calendar.today"))
            }
            // 제목은 한 줄로 고정하고 넘치면 ellipsis로 자른다.
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
            // Segment order follows CalendarMode.entries order; itemShape rounds only the first
            // and last index, so index and size must come from the same list.
            CalendarMode.entries.forEachIndexed { index, m ->
                SegmentedButton(
                    shape = SegmentedButtonDefaults.itemShape(index, CalendarMode.entries.size),
                    selected = state.mode == m,
                    onClick = { state.mode = m },
                    icon = {},
                    label = { Text(strings.get(m.labelKey)) },
                )
            }
        }
    }
}
