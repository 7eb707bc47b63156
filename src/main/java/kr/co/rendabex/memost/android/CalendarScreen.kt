/*
 * Builds the vault's calendar page in Compose. It indexes the vault's calendar documents by local
 * date on the IO dispatcher and can narrow them to daily-folder notes, then renders them as a
 * month grid, week columns, a single-day list or a month agenda. A retained CalendarPageState
 * holds the mode, the anchor date and the daily filter. The header moves the anchor by the current
 * mode's unit, and every view reads the anchor to choose its dates. Per-note actions travel down
 * in a CalendarCtx, and a delete first goes through a confirm dialog offering a plain delete or a
 * delete with attachments.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package kr.co.rendabex.memost.android

import android.icu.text.DateFormat
import android.icu.util.Calendar
import android.icu.util.ULocale
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardDoubleArrowLeft
import androidx.compose.material.icons.filled.KeyboardDoubleArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.EventBusy
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import kotlin.math.ceil
import kotlin.math.max
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.ListItem
import androidx.compose.foundation.lazy.LazyListScope

/**
 * [DailyNoteFormat.resolvedLocale]로 해석한 캘린더 로캘. 국가가 없으면
 * 기기 국가를 붙인다.
 */
private fun calendarLocale(settings: SettingsStore): java.util.Locale {
    val r = DailyNoteFormat.resolvedLocale(settings.localeOverride)
    // The region matters because the ICU week data used by firstDayOfWeek depends on the country
    // part of the locale. For example, an override that resolves to plain Korean on a device set
    // to the United States becomes Locale("ko", "US").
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

/**
 * Gathers vault snapshot and settings state, keeps the date index current, derives the filtered
 * map shown on screen, and wires one set of callbacks into whichever view the current mode
 * selects.
 */
@Composable
fun CalendarScreen(vault: VaultModel) {
    val strings = LocalStrings.current
    val nav = LocalNav.current
    // The scope belongs to this composition, so coroutines started through it by addDailyNote and
    // beginDelete are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // 페이지 상태(모드·기준 날짜·데일리노트 필터)는 볼트별로 화면 전환에도
    // 유지된다.
    val ui = rememberRetainedPageState(vault, "calendar") { CalendarPageState() }
    // Both collected states trigger recomposition whenever the vault publishes a new snapshot or
    // settings object.
    val snapshot = vault.snap.collectAsState()
    val settingsObj = vault.settings.obj.collectAsState()

    // 로캘/주 시작 요일/날짜 라벨 크기는 설정 오브젝트가 바뀔 때만 다시
    // 계산합니다.
    val locale = remember(settingsObj.value) { calendarLocale(vault.settings) }
    // Keyed on the locale alone, so the ICU calendar lookup reruns only when the resolved locale
    // actually changes.
    val firstDow = remember(locale) { firstDayOfWeek(locale) }
    // The base size is 17 sp times the sidebar scale, so a scale of 1.2 gives 20.4 sp. The value
    // is keyed on the settings object, not on the scale itself.
    val dayLabelFontSize = remember(settingsObj.value) { (17 * vault.settings.sidebarFontScale).sp }

    // 현재 볼트의 데일리 폴더 id(없으면 null).
    val dailyFolderId = snapshot.value.folders.firstOrNull { it.kind == "daily" }?.id
    // "날짜 키 → 그 날의 문서". 문서 목록이나 데일리 폴더가 바뀌면
    // LaunchedEffect가 IO 디스패처에서 다시 계산하고 결과를 상태에 담는다.
    val items = remember { mutableStateOf<Map<LocalDate, List<DocMeta>>>(emptyMap()) }
    // The documents list is read here so it can serve as an effect key. A new list or a new daily
    // folder id cancels the running build and starts another.
    val calendarDocs = snapshot.value.calendarDocs
    androidx.compose.runtime.LaunchedEffect(calendarDocs, dailyFolderId) {
        // This reads the same value the effect was keyed on, because a change to that value would
        // have restarted the effect.
        val docs = snapshot.value.calendarDocs
        // The index is built off the main thread. If the effect is cancelled meanwhile,
        // withContext throws on return, so a stale build never reaches the state.
        val built = withContext(Dispatchers.IO) {
            calendarDayIndex(docs, dailyFolderId, vault)
        }
        items.value = built
    }
    // 데일리노트 필터는 *표시*만 거르고 상태의 항목 맵은 안 건드립니다.
    val fullByDay = items.value
    // Daily-only mode keeps only the notes that isDaily accepts and then drops days left empty.
    // For example, a day holding one daily note and one other note keeps one entry, and a day
    // holding only other notes disappears from every view.
    val byDay = remember(fullByDay, ui.dailyOnly, dailyFolderId) {
        if (ui.dailyOnly)
            fullByDay.mapValues { (_, list) -> list.filter { isDaily(dailyFolderId, it) } }
                .filterValues { it.isNotEmpty() }
        else fullByDay
    }

    // 빠른 메모 대상 날짜(null=닫힘).
    val quickNoteDate = remember { mutableStateOf<String?>(null) }
    // 삭제 확인 다이얼로그 대상(null=닫힘).
    val pendingDelete = remember { mutableStateOf<CalendarPendingDelete?>(null) }
    // 데일리 노트 여부 판별.
    val isDailyItem = remember(dailyFolderId) {
        { d: DocMeta -> isDaily(dailyFolderId, d) }
    }
    // Opening the quick note only stores the date. Each CalendarCtx built below receives
    // quickNoteDate.value and this setter, so the views decide what to show.
    val openQuickNote = remember { { day: String? -> quickNoteDate.value = day } }
    // The lambdas are remembered against nav (and scope, vault or ui below), so the same instances
    // are handed to child views across recompositions.
    val openNote = remember(nav) { { d: DocMeta -> openNote(nav, d) } }
    val openFolder = remember(nav) { { d: DocMeta -> nav.show(Route.Folder(d.folderId)) } }
    // beginDelete receives the pendingDelete holder, and the dialog at the end of this function
    // reads that same holder.
    val beginDelete = remember(scope, vault) {
        { d: DocMeta -> beginDelete(scope, vault, pendingDelete, d) }
    }
    // showDay works only through the retained page state, so it is rebuilt only when that state
    // object changes.
    val showDay = remember(ui) { { day: LocalDate -> showDay(ui, day) } }
    SidebarPageScaffold(
        title = strings.get("sidebar.calendar"),
        actions = {
            // 데일리노트 전용 보기 — 켜면 데일리 폴더 문서만 보인다.
            IconToggleButton(checked = ui.dailyOnly, onCheckedChange = { ui.dailyOnly = it }) {
                // The toggle writes straight into the retained state, so the filter is kept when
                // the user leaves the page and comes back.
                Icon(Icons.Filled.CalendarToday, strings.get("daily.folder_name"))
            }
            IconButton(onClick = { addDailyNote(ui, scope, nav, vault) }) {
                // The daily note action receives the page state as well as the vault and
                // navigator.
                Icon(Icons.Filled.EditNote, strings.get("calendar.add_daily_note"))
            }
        },
    ) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            // The header and the body read the same state object, so header navigation moves
            // whichever body is active.
            CalendarHeader(ui, locale, firstDow)
            HorizontalDivider()
            // Each branch builds its own CalendarCtx from the same values. The branches differ
            // only in which dates each view takes from byDay.
            when (ui.mode) {
                CalendarMode.MONTHLY -> MonthGrid(
                    CalendarCtx(strings, locale, dayLabelFontSize, isDailyItem, quickNoteDate.value, openQuickNote, openNote, openFolder, beginDelete, showDay),
                    ui, byDay, firstDow,
                )
                CalendarMode.WEEKLY -> WeekColumns(
                    CalendarCtx(strings, locale, dayLabelFontSize, isDailyItem, quickNoteDate.value, openQuickNote, openNote, openFolder, beginDelete, showDay),
                    ui, byDay, firstDow,
                )
                // The day view gets just the anchor's list, which is empty when the anchor has no
                // notes, so DayList then shows its empty placeholder.
                CalendarMode.DAILY -> DayList(
                    CalendarCtx(strings, locale, dayLabelFontSize, isDailyItem, quickNoteDate.value, openQuickNote, openNote, openFolder, beginDelete, showDay),
                    byDay[ui.anchor].orEmpty(),
                )
                // The agenda receives the whole map and picks the anchor's month from it itself.
                CalendarMode.LIST -> AgendaList(
                    CalendarCtx(strings, locale, dayLabelFontSize, isDailyItem, quickNoteDate.value, openQuickNote, openNote, openFolder, beginDelete, showDay),
                    ui, byDay,
                )
            }
        }
    }

    // The dialog exists only while a delete target is set. Each button clears the target first, so
    // the dialog closes before the chosen action runs.
    pendingDelete.value?.let { target ->
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            title = { Text(strings.get("sidebar.delete")) },
            text = { Text(strings.get("note.delete_attachments_confirm")) },
            confirmButton = {
                androidx.compose.foundation.layout.Row {
                    TextButton(onClick = { pendingDelete.value = null }) {
                        CancelTextLabel(strings)
                    }
                    // Plain delete passes a one-element id list to the same bulk delete call used
                    // for several documents.
                    TextButton(
                        onClick = {
                            pendingDelete.value = null
                            // 문서만 삭제 — 첨부는 지우지 않는다.
                            vault.deleteDocs(listOf(target.id))
                        },
                    ) { deleteButtonLabel(strings) }
                    // The delete that also removes attachments goes through vault.perform with the
                    // target's id, unlike the plain delete above.
                    TextButton(
                        onClick = {
                            pendingDelete.value = null
                            vault.perform {
                                it.deleteDocumentWithAttachments(target.id)
                            }
                        },
                    ) { DeleteWithAttachmentsLabel(strings) }
                }
            },
        )
    }
}

/**
 * The header has two rows. The top row holds the period navigation, a Today button and the period
 * title, and the bottom row switches modes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CalendarHeader(
    state: CalendarPageState, locale: Locale, week: DayOfWeek,
) {
    val strings = LocalStrings.current
    val anchor = state.anchor
    // The title skeleton follows the period that the mode shows: the full date with weekday for
    // one day, a first–last range for a week, and month and year otherwise.
    val title = when (state.mode) {
        CalendarMode.DAILY -> skeleton(anchor, "yMMMMdEEEE", locale)
        CalendarMode.WEEKLY -> {
            // weekDays uses the same first weekday as the body, so the title range always matches
            // the seven columns below.
            val days = weekDays(anchor, week)
            "${skeleton(days.first(), "yMMMd", locale)} – ${
                skeleton(days.last(), "yMMMd", locale)
            }"
        }
        // The list view shares the month title because the agenda shows only the anchor's month.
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
                    // java.time clamps invalid dates, so stepping one year back from 29 February
                    // 2024 lands on 28 February 2023.
                    state.anchor = state.anchor.minusYears(1)
                }
            }
            // 두 화살표는 앵커를 현재 보기 단위만큼 움직인다.
            CalNavButton(Icons.AutoMirrored.Filled.KeyboardArrowLeft, null) {
                // The single arrows step one unit of the current mode, unlike the double arrows,
                // which always move a whole year.
                calendarHeaderStep(state, -1)
            }
            CalNavButton(Icons.AutoMirrored.Filled.KeyboardArrowRight, null) {
                calendarHeaderStep(state, +1)
            }
            if (navigatesMonths) {
                CalNavButton(Icons.Filled.KeyboardDoubleArrowRight, strings.get("calendar.year_forward")) {
                    state.anchor = state.anchor.plusYears(1)
                }
            }
            // "오늘" = 앵커를 현재 날짜로 되돌린다.
            TextButton(onClick = { state.anchor = LocalDate.now() }) {
                // Today resets only the anchor. The mode stays as it is.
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
        // The buttons follow CalendarMode.entries order. itemShape needs both the index and the
        // count so that only the outer buttons get rounded ends.
        SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
            CalendarMode.entries.forEachIndexed { index, m ->
                SegmentedButton(
                    shape = SegmentedButtonDefaults.itemShape(index, CalendarMode.entries.size),
                    selected = state.mode == m,
                    onClick = { state.mode = m },
                    icon = {},
                    label = { Text(strings.get(m.key)) },
                )
            }
        }
    }
}

/** 현재 모드의 단위(월/주/일)로 기준일을 dir만큼 옮김. */
private fun calendarHeaderStep(s: CalendarPageState, dir: Long) {
    // plusMonths also clamps, so one step forward from 31 January becomes 28 or 29 February. In
    // weekly mode a step of −1 moves the anchor back 7 days.
    s.anchor = when (s.mode) {
        CalendarMode.MONTHLY, CalendarMode.LIST -> s.anchor.plusMonths(dir)
        CalendarMode.WEEKLY -> s.anchor.plusDays(7 * dir)
        CalendarMode.DAILY -> s.anchor.plusDays(dir)
    }
}

/**
 * Arrow buttons pass null as the label, so their icons carry no content description. The fixed 36
 * dp keeps the top row compact.
 */
@Composable private fun CalNavButton(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String?,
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
    // This counts how many days the anchor is past the week start, and adding 7 keeps the result
    // non-negative. For example, a Wednesday (3) with a Sunday start (7) gives (3−7+7)%7 = 3, so
    // the week begins three days earlier, on Sunday.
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
    // The grid is built from the first of the anchor's month, so it looks the same wherever in the
    // month the anchor falls.
    val first = anchor.withDayOfMonth(1)
    val back = (first.dayOfWeek.value - start.value + 7) % 7
    // gridStart is the week-start day on or before the 1st. It lies in the previous month whenever
    // back is greater than zero.
    val gridStart = first.minusDays(back.toLong())
    val total = back + first.lengthOfMonth()
    // This is a ceiling division over leading blanks plus month days. For example, a 31-day month
    // starting on Tuesday with a Monday start gives back = 1, total = 32 and rows = 5, so the last
    // row ends three days into the next month. The result ranges from 4 to 6 rows.
    val rows = (total + 6) / 7
    return (0 until rows).map { r ->
        (0 until 7).map { c -> gridStart.plusDays((r * 7 + c).toLong()) }
    }
}

/** 날짜 숫자 셀 — 최소 22×22 dp + 가운데 정렬. 오늘은 원형으로 채움. */
@Composable private fun DayNumber(date: LocalDate, dim: Boolean, onClick: () -> Unit) {
    // Today is read at composition time, so the highlight moves to a new date only when this cell
    // recomposes.
    val isToday = date == LocalDate.now()
    // The minimum size keeps the circle at least 22 dp wide even for one-digit numbers, so today's
    // highlight stays round.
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
                // Today's colour is checked first, so a dim cell that is today still gets the
                // on-primary colour. A parent alpha such as the month grid's can still fade it.
                isToday -> MaterialTheme.colorScheme.onPrimary
                dim -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                else -> MaterialTheme.colorScheme.onSurface
            },
        )
    }
}

/** 달력 카드의 액션 메뉴. 항목을 고르면 메뉴를 닫고 해당 동작을 실행한다. */
@Composable private fun CalendarNoteMenu(ctx: CalendarCtx, d: DocMeta) {
    // Only the note whose id equals ctx.menuFor shows an open menu, and dismissing the menu clears
    // that value.
    val s = ctx.s
    DropdownMenu(
        expanded = ctx.menuFor == d.id,
        onDismissRequest = { ctx.setMenu(null) },
    ) {
        // Each item clears the menu before running its action, so the menu never stays open over a
        // screen it led to.
        DropdownMenuItem(text = { Text(s["calendar.open_folder"]) }, onClick = { ctx.setMenu(null); ctx.openFolder(d) })
        DropdownMenuItem(text = { Text(s["calendar.edit"]) }, onClick = { ctx.setMenu(null); ctx.open(d) })
        HorizontalDivider()
        DropdownMenuItem(text = { Text(s["sidebar.delete"]) }, onClick = { ctx.setMenu(null); ctx.delete(d) })
    }
}

// Tap opens the note, long press shows its menu.
@Composable
private fun TitleLine(ctx: CalendarCtx, meta: DocMeta) {
    // The Box wraps the row so that the dropdown is anchored to this title line and not to the
    // whole cell.
    Box {
        Row(
            modifier = Modifier.fillMaxWidth()
                .combinedClickable(onClick = { ctx.open(meta) }, onLongClick = { ctx.setMenu(meta.id) }).padding(horizontal = 2.dp, vertical = 1.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Daily-folder notes get a small primary-tinted calendar icon before the title, which
            // sets them apart from other notes in tight cells.
            if (ctx.isDaily(meta)) {
                Icon(Icons.Outlined.CalendarMonth, null, Modifier.size(10.dp), tint = MaterialTheme.colorScheme.primary)
                Spacer(Modifier.width(2.dp))
            }
            Text(ctx.title(meta), fontSize = ctx.titleSize, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        CalendarNoteMenu(ctx, meta)
    }
}

/**
 * Shared by the day and agenda views when they have nothing to list.
 */
@Composable
private fun CalendarEmpty(s: String) {
    Box(Modifier.fillMaxSize(), Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Outlined.EventBusy, null, Modifier.size(36.dp), tint = MaterialTheme.colorScheme.outline)
            Spacer(Modifier.size(8.dp))
            Text(s, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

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
        // For example, a 12 sp title at density 2 and font scale 1 is 24 px; times 1.35 that is
        // 32.4, rounded up to 33, and plus 4 px gives 37 px, or 18.5 dp per title line.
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
            // The header symbols use the same start day as monthWeeks, so each letter sits above
            // its own column.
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
        // BoxWithConstraints supplies the height left under the weekday header, and that height is
        // divided among the week rows.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            val anchor = state.anchor
            val weeks = monthWeeks(anchor, firstDay)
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
                            // Both year and month are compared, so the same month number in
                            // another year still counts as out of month.
                            val inMonth = day.monthValue == state.anchor.monthValue &&
                                day.year == state.anchor.year
                            // When rowLimit is 0, any note at all triggers the badge, which then
                            // stands in for the hidden titles.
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
                                        // Tapping the count badge opens that date's day view,
                                        // where every note is listed.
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
                                    // Cells outside the month are dimmed twice, once by the column
                                    // alpha and once by the dim text colour.
                                    DayNumber(
                                        date = day,
                                        dim = !inMonth,
                                        onClick = { ctx.showDay(day) },
                                    )
                                }
                                // 제목 줄들 — 한계 수만큼만 보인다.
                                for (m in metas.take(rowLimit)) {
                                    // Notes past rowLimit are not drawn here. They can be reached
                                    // through the badge or the date.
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

/** 주간 세로 컬럼: 7일이 너비를 나눠 갖고(한 화면에 한눈에), 각 컬럼 안에서만 세로 스크롤한다. */
@Composable
private fun WeekColumns(
    ctx1: CalendarCtx,
    state: CalendarPageState,
    map: Map<LocalDate, List<DocMeta>>,
    week: DayOfWeek,
) {
    val locale = ctx1.locale
    val gridCell = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
    // The seven columns come from the same weekDays call as the header title, so the columns and
    // the title range agree.
    val days = weekDays(state.anchor, week)
    val symbols = weekdaySymbols(week, locale)
    Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
        for ((i, day) in days.withIndex()) {
            // A day missing from the map gets an empty column with no count.
            val dayDocs = map[day] ?: emptyList()
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .border(0.5.dp, gridCell),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 요일 + 날짜 머리 (탭하면 일 뷰로).
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable { ctx1.showDay(day) }
                        .padding(top = 6.dp, bottom = 4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        symbols[i],
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Bold,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // No column is dimmed here, because the week view has no notion of an
                        // out-of-range day.
                        DayNumber(day, false, { ctx1.showDay(day) })
                        // Unlike the month grid, the week view shows the count whenever the day
                        // has any notes, not only on overflow.
                        if (dayDocs.isNotEmpty()) {
                            Spacer(Modifier.width(2.dp))
                            Text(
                                "${dayDocs.size}",
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
                HorizontalDivider()
                // 그 날의 문서 제목 — 컬럼별 독립 스크롤.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 2.dp, vertical = 0.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    for (doc in dayDocs) {
                        TitleLine(ctx1, doc)
                    }
                }
            }
        }
    }
}

/**
 * Row used by the day and agenda lists. The trailing text is the note's creation time, taken as
 * epoch milliseconds and formatted as a short time in the calendar locale.
 */
@Composable
internal fun NoteRow(ctx: CalendarCtx, meta: DocMeta) {
    val daily = ctx.isDaily(meta)
    Box {
        // Tap opens the note and long press opens the menu, the same gestures as TitleLine.
        ListItem(
            modifier = Modifier.combinedClickable(onClick = { ctx.open(meta) }, onLongClick = { ctx.setMenu(meta.id) }),
            leadingContent = {
                Icon(
                    if (daily) Icons.Outlined.CalendarMonth else Icons.Outlined.Description,
                    contentDescription = null,
                    tint = if (daily) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
            headlineContent = {
                Text(ctx.title(meta), maxLines = 1, overflow = TextOverflow.Ellipsis)
            },
            trailingContent = {
                Text(
                    DateFormat.getTimeInstance(DateFormat.SHORT, ctx.locale).format(Date(meta.createdAt)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            },
        )
        // The menu sits in the same Box as the ListItem so that it is anchored to this row.
        CalendarNoteMenu(ctx, meta)
    }
}

/** 선택한 날짜의 노트 목록. */
@Composable
private fun DayList(ctx: CalendarCtx, list: List<DocMeta>) {
    // An empty list shows the placeholder and returns before the LazyColumn is created.
    if (list.isEmpty()) {
        CalendarEmpty(ctx.s.get("calendar.no_notes"))
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keying rows by document id keeps each row's state with its note when the list changes.
        items(list, key = { it.id }) { meta -> NoteRow(ctx, meta) }
    }
}

/** 보이는 월의 날짜 섹션들을 한 흐름으로 이어붙인 어젠다 목록. */
@Composable
private fun AgendaList(
    ctx: CalendarCtx,
    state: CalendarPageState,
    map: Map<LocalDate, List<DocMeta>>,
) {
    // Only dates in the anchor's year and month are kept, sorted ascending, so the agenda runs
    // from the earliest day to the latest.
    val dates = map.keys.filter { it.year == state.anchor.year && it.month == state.anchor.month }.sorted()
    if (dates.isEmpty()) {
        CalendarEmpty(ctx.s.get("calendar.no_notes"))
        return
    }
    // Today is read once per composition and passed in, so every header is compared with the same
    // date.
    val today = LocalDate.now()
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        agendaDays(dates, map, ctx, today)
    }
}

// Adds a header and the notes of each date to the lazy agenda.
private fun LazyListScope.agendaDays(
    dates: List<LocalDate>, byDate: Map<LocalDate, List<DocMeta>>,
    ctx: CalendarCtx, today: LocalDate,
) {
    // Each date adds one header item and then its notes, so section order follows the sorted
    // dates.
    dates.forEach { d ->
        item(key = "h-$d") {
            // The header shows the ISO form of the date (year-month-day) and is bold only for
            // today.
            Text(d.toString(), fontWeight = if (d == today) FontWeight.Bold else null)
        }
        val day = byDate[d].orEmpty()
        // Item keys combine the date and the id, so a note listed under two dates still has unique
        // keys, and none can clash with the "h-" header keys.
        items(day, key = { "$d-${it.id}" }) { m -> NoteRow(ctx, m) }
    }
}
