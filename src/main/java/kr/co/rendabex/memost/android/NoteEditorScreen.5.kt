package kr.co.rendabex.memost.android

import android.content.Context
import android.net.Uri
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale

/**
 * 시스템 인쇄(PrintManager)에 현재 페이지를 넘긴다.
 * 제목이 비어 있으면 "memost"를 작업 이름으로 쓴다.
 */
private fun printPage(ctx: Context, wv: WebView, title: String) {
    // If the print service is unavailable, nothing happens.
    val pm = ctx.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
    // Only an empty title falls back. A blank title is kept as is.
    val jobName = title.ifEmpty { "memost" }
    pm.print(jobName, wv.createPrintDocumentAdapter(jobName), PrintAttributes.Builder().build())
}

/** 폴더 이동 다이얼로그 — block 폴더와 메모를 넣을 수 없는 폴더는 목록에서 뺀다. */
@Composable
private fun MoveToFolderDialog(
    model: VaultModel,
    current: String,
    onDismiss: () -> Unit,
    onPick: (String) -> Unit,
) {
    val t = LocalStrings.current
    val snap by model.snap.collectAsState()
    // 트리 순회 + 폴더 필터는 스냅샷이 바뀔 때만 다시 계산한다.
    val rows = remember(snap) {
        val out = ArrayList<FolderNode>()
        fun walk(nodes: List<FolderNode>) {
            for (node in nodes) {
                // Skipping here also drops every descendant of a block folder, because walk never
                // descends into it.
                if (node.folder.kind == "block") continue // block 폴더와 그 하위는 제외
                out.add(node)
                walk(node.children)
            }
        }
        walk(snap.tree)
        // The filter runs after the walk, so a folder that cannot take notes is hidden while its
        // subfolders can still be listed.
        out.filter { model.canAddNote(it.folder.id) } // 메모를 넣을 수 없는 폴더는 제외
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(t["sidebar.move_to_folder"]) },
        text = {
            LazyColumn(Modifier.heightIn(max = 420.dp)) {
                item {
                    // An empty id means no folder. It is selected when current is empty.
                    val unfiled = ""
                    ListItem(
                        headlineContent = { Text(t["sidebar.no_folder"]) },
                        modifier = Modifier.clickable { onPick(unfiled); onDismiss() },
                        leadingContent = {
                            RadioButton(selected = current.isEmpty(), onClick = { onPick(unfiled); onDismiss() })
                        },
                    )
                    HorizontalDivider()
                }
                // Folder ids are the list keys, so two rows with the same id would fail.
                items(rows, key = { it.folder.id }) { node ->
                    val indent = when (node.folder.kind) {
                        "subfolder" -> 1; "inner_subfolder" -> 2; else -> 0
                    }
                    // Indentation is 16dp per level, so inner_subfolder gets 32dp and unknown
                    // kinds get none.
                    ListItem(
                        headlineContent = { Text(node.folder.name) },
                        modifier = Modifier
                            .padding(start = (indent * 16).dp)
                            .clickable { onPick(node.folder.id); onDismiss() },
                        leadingContent = {
                            RadioButton(
                                selected = node.folder.id == current,
                                onClick = { onPick(node.folder.id); onDismiss() },
                            )
                        },
                    )
                }
            }
        },
        confirmButton = {}, // 선택 즉시 종료 — 별도 확인 버튼 없음
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(t["folder.cancel"]) }
        },
    )
}

/** 데일리 노트 달력 — 고른 날짜는 onPick으로, 선택이 없으면 onDismiss로 넘긴다. */
@Composable
private fun DailyDatePicker(date: LocalDate?, onDismiss: () -> Unit, onPick: (LocalDate) -> Unit) {
    val t = LocalStrings.current
    val state = rememberDatePickerState(
        // DatePickerState 날짜는 UTC 자정 밀리초 기준 — 한국(+9)에서도 선택한 날이 그대로 맞는다
        initialSelectedDateMillis = (date ?: LocalDate.now()).toEpochDay() * 86_400_000L,
    )
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val picked = state.selectedDateMillis
                if (picked != null) onPick(LocalDate.ofEpochDay(Math.floorDiv(picked, 86_400_000L)))
                else onDismiss()
            }) { Text(t["folder.ok"]) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(t["folder.cancel"]) } },
    ) { DatePicker(state = state) }
}

/** 카메라 촬영본을 받을 공유 URI — 캐시의 `camera/` 폴더를 비운 뒤 새 파일 이름을 만든다.
 *  이전 촬영본은 다음 촬영 때 지워지므로 캐시가 계속 쌓이지 않는다. */
private fun newCameraPhoto(ctx: Context): Uri {
    val dir = File(ctx.cacheDir, "camera").apply { mkdirs() }
    // Any earlier photo is deleted, so a URI handed out for it stops resolving. listFiles returns
    // null if the folder cannot be read, and then nothing is deleted.
    dir.listFiles()?.forEach { it.delete() }
    // Names have one-second resolution. A second shot in the same second reuses the name, but the
    // folder was just emptied. Locale.US keeps the digits ASCII.
    val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
    val file = File(dir, "IMG_$ts.jpg")
    // The authority must match a FileProvider declared for this app, and that provider must cover
    // the cache camera path, or getUriForFile throws.
    return FileProvider.getUriForFile(ctx, "${ctx.packageName}.files", file)
}
