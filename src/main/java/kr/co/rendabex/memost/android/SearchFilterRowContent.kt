/*
 * Renders the advanced-search filter row. Every control reports a changed copy of the
 * SearchFilterState through onChange and never keeps its own copy of the filters, so the caller
 * must pass the updated state back for the row to change. Only the open/closed flags for the two
 * menus and the date dialog live here. The date controls work as a pair: the menu picks Any or a
 * single day, and the date buttons that follow set picking to 0 or 1. That opens a
 * DatePickerDialog whose confirm handler rebuilds the range around the chosen day.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Result-type, folder and date filters for advanced search. */
@OptIn(ExperimentalMaterial3Api::class, androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
internal fun SearchFilterRow(
    filters: SearchFilterState,
    onChange: (SearchFilterState) -> Unit,
    strings: Strings,
    vault: VaultModel,
) {
    // Collecting the vault snapshot as state recomposes the row when the snapshot changes, so the
    // folder menu lists current folders.
    val snap by vault.snap.collectAsState()
    var dateMenu by remember { mutableStateOf(false) }
    var folderMenu by remember { mutableStateOf(false) }
    // Which date the picker edits: 0 = start (or the single day), 1 = end; null while closed.
    var picking by remember { mutableStateOf<Int?>(null) }
    val range = filters.range
    // Kept across recompositions so the localized medium-style formatter is built once per
    // composition.
    val fmt = remember { DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM) }
    // Start date of the current range. For Between it is from, and for On it is the single day.
    // For Any it is null. Example: On(Mar 3) gives from = Mar 3 and to = null.
    val from = (range as? SearchDateRange.Between)?.from ?: (range as? SearchDateRange.On)?.day
    val to = (range as? SearchDateRange.Between)?.to

    androidx.compose.foundation.layout.FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Result-type filter: which kinds of entry the search shows.
        SingleChoiceSegmentedButtonRow {
            val types = listOf(
                SearchResultType.Memo to "search.scope.memos",
                SearchResultType.Attachment to "search.scope.attachments",
                SearchResultType.Both to "common.all",
            )
            // index and the list size let itemShape round only the outer corners, so index 0 and
            // index 2 of the three buttons close the ends of the group.
            types.forEachIndexed { index, (type, labelKey) ->
                SegmentedButton(
                    selected = filters.resultType == type,
                    onClick = { onChange(filters.copy(resultType = type)) },
                    shape = SegmentedButtonDefaults.itemShape(index, types.size),
                ) {
                    Text(strings.get(labelKey), maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        // Folder filter: all folders, the inbox, or one active folder.
        Box {
            TextButton(onClick = { folderMenu = true }) {
                FolderButtonLabel(filters, strings, vault)
            }
            DropdownMenu(expanded = folderMenu, onDismissRequest = { folderMenu = false }) {
                DropdownMenuItem(
                    text = { Text(strings.get("search.folder.all")) },
                    onClick = { onChange(filters.copy(folderId = null)); folderMenu = false },
                )
                DropdownMenuItem(
                    text = { Text(strings.get("search.folder.inbox")) },
                    onClick = { onChange(filters.copy(folderId = INBOX_FOLDER_ID)); folderMenu = false },
                )
                // Each folder in the snapshot becomes one entry after the fixed all-folders and
                // inbox entries. Picking one stores its id as the folder filter.
                snap.folders
                    .forEach { folder ->
                        DropdownMenuItem(
                            text = { Text(folder.name) },
                            onClick = { onChange(filters.copy(folderId = folder.id)); folderMenu = false },
                        )
                    }
            }
        }
        Box {
            TextButton(onClick = { dateMenu = true }) { DateButtonLabel(range, strings) }
            DropdownMenu(expanded = dateMenu, onDismissRequest = { dateMenu = false }) {
                DropdownMenuItem(
                    text = { Text(strings.get("filter.date.any")) },
                    onClick = { onChange(filters.copy(range = SearchDateRange.Any)); dateMenu = false },
                )
                DropdownMenuItem(
                    text = { Text(strings.get("filter.date.custom")) },
                    onClick = {
                        onChange(filters.copy(range = SearchDateRange.On(from ?: to ?: LocalDate.now())))
                        dateMenu = false
                    },
                )
            }
        }
        // Date buttons appear only for a concrete range. Tapping one opens the picker for start
        // (0) or end (1).
        when (range) {
            SearchDateRange.Any -> Unit
            is SearchDateRange.On -> TextButton(onClick = { picking = 0 }) {
                SingleDateLabel(range, fmt)
            }
            is SearchDateRange.Between -> {
                TextButton(onClick = { picking = 0 }) { RangeFromLabel(range, fmt) }
                // An en dash between the two range buttons, centred vertically within its FlowRow
                // line.
                Text("–", modifier = Modifier.align(Alignment.CenterVertically), color = MaterialTheme.colorScheme.onSurfaceVariant)
                TextButton(onClick = { picking = 1 }) { RangeToLabel(range, fmt) }
            }
        }
    }
    // The dialog exists only while picking is non-null. Closing it sets picking to null and drops
    // this block and its remembered picker state, so each opening starts from the date being
    // edited. The dialog converts dates through UTC midnight in both directions because DatePicker
    // reports selections as UTC epoch millis. This keeps the same calendar day in any device zone.
    picking?.let { which ->
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = (if (which == 0) from else to)
                ?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli(),
        )
        DatePickerDialog(
            onDismissRequest = { picking = null },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let { millis ->
                        val day = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                        // For a span, only the edited end is replaced. Example: Between(Mar 1, Mar
                        // 9) with which = 1 and Mar 5 chosen gives Between(Mar 1, Mar 5). Any
                        // other range becomes On(day).
                        val next = when (range) {
                            is SearchDateRange.Between ->
                                if (which == 0) SearchDateRange.Between(day, range.to) else SearchDateRange.Between(range.from, day)
                            else -> SearchDateRange.On(day)
                        }
                        onChange(filters.copy(range = next))
                    }
                    picking = null
                }) { Text(strings.get("common.ok")) }
            },
            dismissButton = {
                TextButton(onClick = { picking = null }) { Text(strings.get("common.cancel")) }
            },
        ) {
            DatePicker(state = pickerState)
        }
    }
}
