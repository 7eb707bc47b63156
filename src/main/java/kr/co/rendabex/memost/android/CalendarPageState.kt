package kr.co.rendabex.memost.android

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.time.LocalDate

/// Mode, anchor date and view options of the calendar page, held as Compose state.
class CalendarPageState {
    /**
     * Starts in daily mode, with the daily-only filter off.
     */
    var mode by mutableStateOf(CalendarMode.DAILY)
    /**
     * Read from the system clock and zone once, when the state is built.
     */
    var anchor by mutableStateOf(LocalDate.now())
    var dailyOnly by mutableStateOf(false)
}
