/*
 * Draws a to-do list screen: task records read from the vault are grouped by document, and each
 * group shows a header followed by one row per record. Loading runs in a LaunchedEffect keyed on
 * the show-done switch and a reload counter. The effect collects a merge of snapshot-presence
 * changes and debounced content revisions, and on each event re-reads listTasks inside
 * vault.write. A checkbox tap writes the flipped state, broadcasts only if the write succeeded,
 * then bumps the counter so the effect restarts and reloads. Tapping a header navigates to that
 * document.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.CheckBoxOutlineBlank
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

import uniffi.memost_ffi.TaskRec

/**
 * Groups records by docId in order of each document's first appearance, keeping input order inside
 * a group even when a document's records are not adjacent; e.g. A1, B1, A2 gives [A: A1, A2], [B:
 * B1]. Empty input gives an empty list.
 */
private fun todoGroups(rows: List<TaskRec>): List<TodoGroup> {
  val out = mutableListOf<TodoGroup>()
  val idx = mutableMapOf<Any, TodoGroup>()
  for (rec in rows) {
    val existing = idx[rec.docId]
    if (existing != null) {
      existing.items += rec
      continue
    }
    // A new group is seeded with its first record, and later records for the same docId are
    // appended to this list through the index map.
    val group = TodoGroup(rec.docId, rec.docTitle, rec.docIcon, mutableListOf(rec))
    idx[rec.docId] = group
    out.add(group)
  }
  return out
}

/** 문서별로 묶은 할일 목록. 체크 토글은 [VaultModel.write] → [VaultModel.broadcastRemoteChange].
 *  헤더를 누르면 문서를 열고, 체크박스를 탭하면 토글한다. */
@Composable
fun TodoScreen(vault: VaultModel) {
  val s = LocalStrings.current
  val nav = LocalNav.current
  val state = rememberRetainedPageState(vault, "todo") { TodoPageState() }
  val scope = rememberCoroutineScope()
  val settings by vault.settings.obj.collectAsState()
  var rows by remember { mutableStateOf(emptyList<TaskRec>()) }
  var loaded by remember { mutableStateOf(false) }
  // Used only as an effect key: incrementing it cancels the running collection and starts a fresh
  // one, which forces a re-read.
  var reloadTick by remember { mutableIntStateOf(0) }

  /** 체크 토글 — 쓰기에 성공했을 때만 remote 방송, 성공 여부와 무관하게 목록을 다시 읽는다. */
  fun toggle(item: TaskRec) {
    scope.launch {
      // A thrown exception and a false result from the write are both treated as failure, so
      // nothing is broadcast in either case.
      val ok = runCatching {
        vault.write {
          it.setTaskChecked(item.docId, item.taskKey, item.text, !item.checked)
        }
      }.getOrDefault(false)
      if (ok) vault.broadcastRemoteChange()
      // Runs on failure too, so the list is re-read from the vault even when the toggle did not
      // apply.
      reloadTick++
    }
  }

  val includeDone = state.includeDone
  // Changing includeDone or reloadTick cancels the previous collector, so only one load loop is
  // ever active.
  LaunchedEffect(includeDone, reloadTick) {
    // Both sources are mapped to Unit and act only as triggers. drop(1) skips the revision value
    // already current when collection starts. The 700 ms debounce collapses a burst of edits into
    // one reload.
    merge(
      vault.snap.map { it != null }.distinctUntilChanged().map { },
      vault.contentRevision.drop(1).debounce(700).map { },
    ).collect {
      // If listTasks fails, the result is an empty list, and with loaded set this shows the
      // empty-state view rather than an error.
      rows = vault.write { runCatching { it.listTasks(includeDone) }.getOrDefault(emptyList()) }
      loaded = true
    }
  }

  // The scale is re-read only when the settings object changes. For example, fontScale 1.2 gives
  // 20.4sp text, and with a spacing scale of 1 it gives a 10.2dp row gap.
  val fs = remember(settings) { vault.settings.fontScale.toDouble() }
  val baseFont = (17 * fs).sp
  // Converts the font size to Dp via screen density; it is passed as the marker column width, so
  // markers grow with the text.
  val baseLinePx = with(LocalDensity.current) { baseFont.toDp() }
  val baseGap = (vault.settings.noteBlockSpacingScale * 8.5 * fs).dp

  SidebarPageScaffold(title = s.get("sidebar.todo")) { pad ->
    Column(Modifier.padding(pad).fillMaxSize()) {
      Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // Counts only rows of kind task, including checked ones when done items are shown; ordered
        // and bullet rows are not counted.
        val openCount = rows.count { it.kind == "task" }
        Text(
          catalogFormat(s.get("todo.count"), openCount),
          style = MaterialTheme.typography.bodySmall,
          color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.weight(1f))
        Text(s.get("todo.show_done"), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(8.dp))
        Switch(
          checked = state.includeDone,
          onCheckedChange = { state.includeDone = it },
        )
      }
      HorizontalDivider()

      // Before the first load finishes, rows is empty and loaded is false, so neither branch
      // matches and nothing is drawn below the divider.
      when {
        rows.isEmpty() && loaded -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
          Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
              Icons.Outlined.Checklist,
              null,
              Modifier.size(36.dp),
              tint = MaterialTheme.colorScheme.outline,
            )
            Spacer(Modifier.size(8.dp))
            Text(
              s.get("todo.empty"),
              color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
          }
        }

        rows.isNotEmpty() -> {
          // Regrouping happens only when a new rows list is assigned.
          val groups = remember(rows) { todoGroups(rows) }
          LazyColumn(
            Modifier.fillMaxSize(),
          ) {
            groups.forEachIndexed { gi, group ->
              item(key = "g-${group.docId}") {
                if (gi > 0) {
                  HorizontalDivider(Modifier.padding(horizontal = 4.dp))
                }
                // 문서 헤더 탭 = 그 문서 열기(항목 태스크를 누르면 체크 토글).
                TodoGroupHeader(vault, group, baseFont) { nav.show(Route.Doc(group.docId)) }
              }
              group.items.forEachIndexed { ri, rec ->
                item(key = "i-${group.docId}-${rec.taskKey}-$ri") {
                  TodoItemRow(
                    rec,
                    baseFont,
                    baseLinePx,
                    baseGap,
                  ) { toggle(rec) }
                }
              }
            }
            // Trailing space so the last row is not flush with the bottom edge.
            item(key = "end") {
              Spacer(Modifier.height(24.dp))
            }
          }
        }
      }
    }
  }
}

/** 문서 헤더 — 아이콘 + 제목(굵게, 본문과 같은 fontSize) + breadcrumb. 탭하면 [onClick]. */
@Composable
internal fun TodoGroupHeader(
  model: VaultModel,
  group: TodoGroup,
  fontSize: TextUnit,
  onClick: () -> Unit,
) {
  val s = LocalStrings.current
  // An empty path falls back to the unfiled label; otherwise the path names are joined with ›
  // separators.
  val crumbs = model.docPath(group.docId)
  val crumbText = if (crumbs.isEmpty()) s.get("sidebar.unfiled")
  else crumbs.joinToString(" › ") { it.name }
  Row(
    Modifier.fillMaxWidth().clickable(onClick = onClick)
      .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 10.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    ItemIcon(group.icon, Icons.Outlined.Description)
    Spacer(Modifier.width(8.dp))
    Text(
      group.title.ifEmpty { s.get("editor.untitled") },
      fontSize = fontSize,
      fontWeight = FontWeight.Bold,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
      modifier = Modifier.weight(1f),
    )
    Spacer(Modifier.width(8.dp))
    // 문서 경로 breadcrumb — 오른쪽 정렬, 최대 160dp.
    Text(
      crumbText,
      style = MaterialTheme.typography.bodySmall,
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
      modifier = Modifier.widthIn(max = 160.dp),
      textAlign = TextAlign.End,
    )
  }
}

/** 할일 항목 한 줄 — 들여쓰기는 depth×16dp, 마커 컬럼 폭은 [markerWidth], 위아래 간격은
 *  [gap]. 체크박스를 탭하면 [onClick]. */
@Composable
internal fun TodoItemRow(
  rec: TaskRec,
  fontSize: TextUnit,
  markerWidth: Dp,
  gap: Dp,
  onClick: () -> Unit,
) {
  val ink = MaterialTheme.colorScheme.onSurfaceVariant
  // Only task rows get a clickable checkbox, and only they can appear struck through or dimmed
  // when checked.
  val canToggle = rec.kind == "task"
  // Adjacent rows each contribute half, so the space between two rows adds up to one full gap.
  val half = gap / 2 // 위아래로 gap을 반씩
  Row(
    Modifier
      .fillMaxWidth()
      .padding(start = (rec.depth.toInt() * 16 + 28).dp, top = half, end = 12.dp, bottom = half),
    verticalAlignment = Alignment.Top,
  ) {
    when (rec.kind) {
      "task" -> Icon(
        if (rec.checked) Icons.Filled.CheckBox else Icons.Filled.CheckBoxOutlineBlank,
        null,
        // 마커 폭에 좌우 2dp씩 더한 크기 (글이 커질수록 함께).
        Modifier.size(4.dp + markerWidth).clickable(onClick = onClick),
        tint = if (rec.checked) MaterialTheme.colorScheme.primary else ink,
      )
      // 번호는 마커 폭 이상에서 오른쪽 정렬, 글머리표는 마커 폭 가운데.
      "ordered" -> Text(
        "${rec.ord}.",
        Modifier.widthIn(min = markerWidth),
        color = ink,
        fontSize = fontSize,
        textAlign = TextAlign.End,
      )
      "bullet" -> Text(
        "•",
        Modifier.width(markerWidth),
        color = ink,
        fontSize = fontSize,
        textAlign = TextAlign.Center,
      )
      else -> Spacer(Modifier.width(markerWidth))
    }
    Spacer(Modifier.width(8.dp))
    Text(
      rec.text,
      Modifier.weight(1f),
      color = if (rec.checked && canToggle) ink else MaterialTheme.colorScheme.onSurface,
      fontSize = fontSize,
      textDecoration = if (rec.checked && canToggle) {
        androidx.compose.ui.text.style.TextDecoration.LineThrough
      } else {
        null
      },
    )
  }
}
