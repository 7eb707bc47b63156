package kr.co.rendabex.memost.android

import android.icu.text.DateFormat
import android.icu.util.Calendar
import android.icu.util.ULocale
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import uniffi.memost_ffi.DocMeta

/**
 * [DailyNoteFormat.resolvedLocale]로 해석한 캘린더 로캘. 국가가 없으면
 * 기기 국가를 붙인다.
 */
private fun calendarLocale(settings: SettingsStore): java.util.Locale {
    // ICU picks the first day of the week by region, not language, so a locale without a country
    // would lose that rule. In that case the device's country is added below.
    val r = DailyNoteFormat.resolvedLocale(settings.localeOverride)
    return if (r.country.isNotEmpty()) r
           else Locale(r.language, Locale.getDefault().country)
}

/** 로캘의 주 시작 요일(ICU Calendar 기준). */
private fun firstDayOfWeek(locale: Locale): DayOfWeek =
    DayOfWeek.SUNDAY.plus(
        (Calendar.getInstance(ULocale.forLocale(locale)).firstDayOfWeek - 1).toLong(),
    )

/** 날짜를 ICU 스켈레톤과 로캘로 서식화한다. */
internal fun skeleton(day: LocalDate, skeleton: String, locale: Locale): String =
    DateFormat.getInstanceForSkeleton(skeleton, locale)
        .format(Date.from(day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant()))

/** 에포크 밀리초 → 로컬 달력 날짜. */
internal fun localDay(ms: Long): LocalDate =
    Instant.ofEpochMilli(ms).atZone(java.time.ZoneId.systemDefault()).toLocalDate()

@Composable
fun CalendarScreen(vault: VaultModel) {
    val strings = LocalStrings.current
    val nav = LocalNav.current
    val scope = rememberCoroutineScope()
    // 페이지 상태(모드·기준 날짜·데일리노트 필터)는 볼트별로 화면 전환에도
    // 유지된다.
    val ui = rememberRetainedPageState(vault, "calendar") { CalendarPageState() }
    val snapshot = vault.snap.collectAsState()
    val settingsObj = vault.settings.obj.collectAsState()

    // 로캘/주 시작 요일/날짜 라벨 크기는 설정 오브젝트가 바뀔 때만 다시
    // 계산합니다.
    val locale = remember(settingsObj.value) { calendarLocale(vault.settings) }
    // ICU numbers weekdays 1 = Sunday … 7 = Saturday. firstDayOfWeek adds (n − 1) days to SUNDAY,
    // so 2 gives MONDAY.
    val firstDow = remember(locale) { firstDayOfWeek(locale) }
    // Scales a 17sp base by the sidebar font scale. For example, a scale of 1.2 gives 20.4sp.
    val dayLabelFontSize = remember(settingsObj.value) { (17 * vault.settings.sidebarFontScale).sp }

    // 현재 볼트의 데일리 폴더 id(없으면 null).
    val dailyFolderId = snapshot.value.folders.firstOrNull { it.kind == "daily" }?.id
    // "날짜 키 → 그 날의 문서". 문서 목록이나 데일리 폴더가 바뀌면
    // LaunchedEffect가 IO 디스패처에서 다시 계산하고 결과를 상태에 담는다.
    val items = remember { mutableStateOf<Map<LocalDate, List<DocMeta>>>(emptyMap()) }
    val calendarDocs = snapshot.value.calendarDocs
    // Only a change in the document list or the daily folder id restarts this effect. A restart
    // cancels the build still in progress.
    androidx.compose.runtime.LaunchedEffect(calendarDocs, dailyFolderId) {
        val docs = snapshot.value.calendarDocs
        val built = withContext(Dispatchers.IO) {
            calendarDayIndex(docs, dailyFolderId, vault)
        }
        // withContext checks for cancellation when it returns, so a build that a newer run has
        // replaced never reaches this assignment.
        items.value = built
    }
    // 데일리노트 필터는 *표시*만 거르고 상태의 항목 맵은 안 건드립니다.
    val fullByDay = items.value
    // Days left with no daily notes after filtering are removed entirely, so they show no entries
    // rather than an empty list.
    val byDay = remember(fullByDay, ui.dailyOnly, dailyFolderId) {
        if (ui.dailyOnly)
            fullByDay.mapValues { (_, list) -> list.filter { calendarScreenIsDaily(dailyFolderId, it) } }
                .filterValues { it.isNotEmpty() }
        else fullByDay
    }

    // 빠른 메모 대상 날짜(null=닫힘).
    val quickNoteDate = remember { mutableStateOf<String?>(null) }
    // 삭제 확인 다이얼로그 대상(null=닫힘).
    val pendingDelete = remember { mutableStateOf<CalendarPendingDelete?>(null) }
    // 데일리 노트 여부 판별.
    val isDailyItem = remember(dailyFolderId) {
        { d: DocMeta -> calendarScreenIsDaily(dailyFolderId, d) }
    }
    // These lambdas are remembered so CalendarCtx gets the same instances on every recomposition.
    // Each is keyed on the values it captures, so it is rebuilt only when one of those changes.
    val openQuickNote = remember { { day: String -> quickNoteDate.value = day } }
    val openNote = remember(nav) { { d: DocMeta -> calendarScreenOpenNote(nav, d) } }
    val openFolder = remember(nav) { { d: DocMeta -> nav.show(Route.Folder(d.folderId)) } }
    val beginDelete = remember(scope, vault) {
        { d: DocMeta -> calendarScreenBeginDelete(scope, vault, pendingDelete, d) }
    }
    val showDay = remember(ui) { { day: LocalDate -> calendarScreenShowDay(ui, day) } }
    SidebarPageScaffold(
        title = strings.get("sidebar.calendar"),
        actions = {
            // 데일리노트 전용 보기 — 켜면 데일리 폴더 문서만 보인다.
            IconToggleButton(checked = ui.dailyOnly, onCheckedChange = { ui.dailyOnly = it }) {
                Icon(
                    when (ui.mode) {
                        CalendarMode.DAILY -> Icons.Filled.CalendarToday
                        CalendarMode.WEEKLY -> Icons.Filled.DateRange
                        CalendarMode.LIST -> Icons.AutoMirrored.Filled.FormatListBulleted
                        else -> Icons.Filled.CalendarMonth
                    },
                    strings.get(
                        when (ui.mode) {
                            CalendarMode.DAILY -> "calendar.mode_weekly"
                            CalendarMode.WEEKLY -> "calendar.mode_list"
                            CalendarMode.LIST -> "calendar.mode_monthly"
                            else -> "calendar.mode_daily"
                        },
                    ),
                )
            }
            IconButton(onClick = { calendarScreenAddDailyNote(ui, scope, nav, vault) }) {
                Icon(Icons.Filled.EditNote, strings.get("calendar.add_daily_note"))
            }
        },
    ) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            CalendarHeader(ui, locale, firstDow)
            HorizontalDivider()
            when (ui.mode) {
                CalendarMode.MONTHLY -> MonthGrid(
                    CalendarCtx(strings, locale, dayLabelFontSize, isDailyItem, quickNoteDate.value, openQuickNote, openNote, openFolder, beginDelete, showDay),
                    ui, byDay, firstDow,
                )
                CalendarMode.WEEKLY -> WeekColumns(
                    CalendarCtx(strings, locale, dayLabelFontSize, isDailyItem, quickNoteDate.value, openQuickNote, openNote, openFolder, beginDelete, showDay),
                    ui, byDay, firstDow,
                )
                // Daily mode shows only the anchor day's documents. It gets an empty list when
                // that day has none.
                CalendarMode.DAILY -> DayList(
                    CalendarCtx(strings, locale, dayLabelFontSize, isDailyItem, quickNoteDate.value, openQuickNote, openNote, openFolder, beginDelete, showDay),
                    byDay[ui.anchor].orEmpty(),
                )
                CalendarMode.LIST -> AgendaList(
                    CalendarCtx(strings, locale, dayLabelFontSize, isDailyItem, quickNoteDate.value, openQuickNote, openNote, openFolder, beginDelete, showDay),
                    ui, byDay,
                )
            }
        }
    }

    // The dialog stays open only while a delete target is set. Every button clears the target
    // first, so the dialog closes before any deletion starts.
    pendingDelete.value?.let { target ->
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            title = { Text(strings.get("sidebar.delete")) },
            text = { Text(strings.get("note.delete_attachments_confirm")) },
            confirmButton = {
                androidx.compose.foundation.layout.Row {
                    TextButton(onClick = { pendingDelete.value = null }) {
                        cancelButtonLabel(strings)
                    }
                    // Deletes only the document; its attachments stay.
                    TextButton(
                        onClick = {
                            pendingDelete.value = null
                            // 문서만 삭제 — 첨부는 지우지 않는다.
                            vault.deleteDocs(listOf(target.id))
                        },
                    ) { deleteButtonLabel(strings) }
                    // Deletes the document together with its attachments through the vault's
                    // perform call.
                    TextButton(
                        onClick = {
                            pendingDelete.value = null
                            vault.perform {
                                it.deleteDocumentWithAttachments(target.id)
                            }
                        },
                    ) { deleteAttachmentsButtonLabel(strings) }
                }
            },
        )
    }
}
