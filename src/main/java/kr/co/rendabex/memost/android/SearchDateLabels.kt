/*
 * Small composables that render the date parts of the search filter row: the date menu button
 * shows an icon and a generic or custom caption, and the others print one date of a range with the
 * formatter the caller passes in.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import java.time.format.DateTimeFormatter

@Composable
internal fun DateButtonLabel(
    range: SearchDateRange,
    strings: Strings,
) {
    Icon(Icons.Default.CalendarToday, contentDescription = null)
    Text(
        when (range) {
            // On and Between share the custom caption, so the button reads the same for a single
            // day or a span. The chosen dates appear in the separate labels.
            SearchDateRange.Any -> strings.get("search.date")
            is SearchDateRange.On, is SearchDateRange.Between -> strings.get("filter.date.custom")
        },
    )
}

@Composable
internal fun SingleDateLabel(
    range: SearchDateRange.On,
    fmt: DateTimeFormatter,
) {
    Text(range.day.format(fmt))
}

@Composable
internal fun RangeFromLabel(
    range: SearchDateRange.Between,
    fmt: DateTimeFormatter,
) {
    Text(range.from.format(fmt))
}

@Composable
internal fun RangeToLabel(
    range: SearchDateRange.Between,
    fmt: DateTimeFormatter,
) {
    Text(range.to.format(fmt))
}
