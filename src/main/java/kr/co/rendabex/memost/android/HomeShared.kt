/*
 * Shared helpers for the home screen: a per-vault HomeState cache, dialogs for renaming, deleting
 * notes and reporting cross-vault copies, a warning banner and a grouped-card row modifier. Note
 * deletion runs in two steps. beginHomeNoteDelete filters ids and counts attachments, then either
 * deletes at once or returns a pending request that HomeNoteDeleteDialog confirms. Folder copying
 * follows the same pattern: runHomeVaultCopy returns a HomeVaultCopyResult that
 * HomeVaultCopyResultDialog shows. vaultCopyTargets labels destinations with railDisplayName. The
 * shared state is the homeStates map and the HomeVaultCopy.running counter.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.io.File
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.VaultEntryFfi

/**
 * WeakHashMap holds its keys weakly but is not synchronized itself, so each access shown goes
 * through the lock in homeState.
 */
private val homeStates = WeakHashMap<VaultModel, HomeState>()

/** 볼트 모델마다 HomeState 하나를 약한 참조 맵에 두고 재사용한다. */
fun homeState(vault: VaultModel): HomeState = synchronized(homeStates) {
    // Running getOrPut under the lock means two threads asking for the same vault receive one
    // shared HomeState instead of two.
    homeStates.getOrPut(vault) { HomeState(vault) }
}

@Composable
fun HomeRenameDialog(vault: VaultModel, request: HomeRenameRequest, onDismiss: () -> Unit) {
    val s = LocalStrings.current
    // The prompt hands back the entered name. Folder and Section targets both go to renameFolder
    // by id, while notes and files use their own rename calls.
    TextPromptDialog(
        title = s.get("sidebar.rename"),
        initial = request.initial,
        confirm = s.get("common.done"),
        onDismiss = onDismiss
    ) { newName ->
        when (val target = request.target) {
            is HomeRenameTarget.Folder -> vault.renameFolder(target.id, newName)
            is HomeRenameTarget.Section -> vault.renameFolder(target.id, newName)
            is HomeRenameTarget.Note -> vault.renameDoc(target.id, newName)
            is HomeRenameTarget.File -> vault.renameFolderFile(target.id, newName)
        }
    }
}

/** 공용 노트 삭제 시작. 삭제 가능한 노트만 남기고 배타 첨부 수를 먼저 계산한다.
 *  일괄 삭제면 항상 확인 대기로 돌려주고, 단건이면 첨부가 없을 때 바로 지운다. */
suspend fun beginHomeNoteDelete(vault: VaultModel, ids: List<String>, bulk: Boolean): HomePendingNoteDelete? {
    // Filtering and attachment lookups run on the IO dispatcher. A lookup that throws counts as 0.
    // Example: ids [a, b, c] where c cannot be deleted, a has 2 exclusive attachments and b's
    // lookup fails gives valid [a, b] and a count of 2.
    val (valid, attachmentCount) = withContext(Dispatchers.IO) {
        val valid = ids.filter(vault::canDeleteNote)
        valid to valid.sumOf { docId ->
            runCatching { vault.app.docExclusiveAttachments(docId).size.toInt() }.getOrDefault(0)
        }
    }
    // If no note can be deleted, there is nothing to confirm, so the caller receives null and
    // shows no dialog.
    if (valid.isEmpty()) return null
    if (bulk) return HomePendingNoteDelete(valid, attachmentCount, true)
    // A non-bulk delete with no exclusive attachments needs no question, so it deletes immediately
    // and returns null. Only non-bulk requests that have attachments reach the dialog.
    if (attachmentCount == 0) {
        vault.deleteDocs(valid)
        return null
    }
    return HomePendingNoteDelete(valid, attachmentCount, false)
}

/** 노트 삭제 확인. 배타 첨부가 있으면 첨부까지 지울지 고르는 두 갈래 버튼을 보인다. */
@Composable
fun HomeNoteDeleteDialog(vault: VaultModel, pending: HomePendingNoteDelete, onDismiss: () -> Unit, onDone: () -> Unit = {}) {
    val s = LocalStrings.current
    // A non-bulk pending request only comes from beginHomeNoteDelete when attachments exist, so it
    // always gets the attachment question. Bulk requests pick a message with or without the
    // attachment total.
    val message = when {
        !pending.bulk -> s.get("note.delete_attachments_confirm")
        pending.attachmentCount > 0 -> s.fmt("folderview.delete_selected_attachments", "count" to pending.ids.size, "attachments" to pending.attachmentCount)
        else -> s.fmt("folderview.delete_selected_confirm", "count" to pending.ids.size)
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(s.get("sidebar.delete")) },
        text = { Text(message) },
        dismissButton = { TextButton(onClick = onDismiss) { Text(s.get("common.cancel")) } },
        confirmButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                // With attachments there are two buttons: plain delete keeps the exclusive
                // attachments, and the second button removes them as well. Each button dismisses
                // the dialog before calling onDone.
                if (pending.attachmentCount > 0) {
                    TextButton(onClick = { vault.deleteDocs(pending.ids); onDismiss(); onDone() }) {
                        Text(s.get("common.delete"), color = MaterialTheme.colorScheme.error)
                    }
                    TextButton(onClick = { vault.deleteDocsWithAttachments(pending.ids); onDismiss(); onDone() }) {
                        Text(s.get("note.delete_with_attachments"), color = MaterialTheme.colorScheme.error)
                    }
                } else {
                    TextButton(onClick = { vault.deleteDocs(pending.ids); onDismiss(); onDone() }) {
                        Text(s.get("common.delete"), color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
    )
}

/** 볼트 rail 표시 이름: 등록된 이름 우선, 없으면 볼트 경로의 폴더명, 둘 다 없으면 [unnamed]. */
fun railDisplayName(entry: VaultEntryFfi, unnamed: String): String {
    // A name that is blank after trimming falls through to the path. Example: name "  " with path
    // "/data/vaults/work" gives "work", and an empty path gives a blank File name, which returns
    // [unnamed].
    val alias = entry.name.trim().takeIf { it.isNotEmpty() }
    if (alias != null) return alias
    val fromPath = File(entry.path.trim()).name.takeIf { it.isNotEmpty() && it != "/" } ?: return unnamed
    return fromPath
}

/** 복사 대상 후보: 활성 볼트를 뺀, 잠금 해제된 등록 볼트의 (id, 표시 이름) 목록(순서·추가 시각 순). */
fun vaultCopyTargets(model: AppModel, unnamed: String): List<Pair<String, String>> =
    model.registry.value
        .filter { !it.vaultId.isEmpty() && it.vaultId != model.activeVaultId.value && model.isVaultUnlocked(it.vaultId) }
        .sortedWith(compareBy({ it.order }, { it.addedAt }))
        .map { it.vaultId to railDisplayName(it, unnamed) }

/** 활성 볼트의 폴더를 잠금 해제된 다른 볼트로 복사한다(이동 아님). 실패도 결과로 돌려준다. */
suspend fun runHomeVaultCopy(
    model: AppModel,
    s: Strings,
    folderId: String,
    destId: String,
    destName: String,
): HomeVaultCopyResult {
    // The source is the active session and the destination is looked up by id, so a locked
    // destination with no session yields null here.
    val sourceApp = model.session?.app
    val destApp = model.sessions[destId]?.app
    // 원본·대상 핸들 중 하나라도 없거나 대상이 활성 볼트면 복사를 거부한다.
    if (sourceApp == null || destApp == null || destId == model.activeVaultId.value) {
        // The failure result carries a null destVaultId, so the result dialog shows no open
        // button.
        return HomeVaultCopyResult(
            s.get("sidebar.copy_to_vault_failed"),
            model.tr("error.vault_locked"),
            null,
        )
    }
    // The counter goes up before try and down in finally, so it stays balanced on success, failure
    // or cancellation. Concurrent copies each add one.
    HomeVaultCopy.running.value += 1
    return try {
        val r = withContext(Dispatchers.IO) {
            // The copy runs on the IO dispatcher and receives the localized sidebar.section_home
            // label as its third argument.
            sourceApp.copyFolderToVault(folderId, destApp, s.get("sidebar.section_home"))
        }
        // The counts are unsigned, so the extra lines below compare against 0u. They are appended
        // only when missing attachments or skipped notes are non-zero.
        var body = s.fmt(
            "sidebar.copy_to_vault_done_body",
            "vault" to destName,
            "folders" to r.folders,
            "notes" to r.notes,
            "files" to r.files,
            "attachments" to r.attachments,
        )
        if (r.missingAttachments > 0u) {
            body += "\n" + s.fmt("sidebar.copy_to_vault_missing", "missing" to r.missingAttachments)
        }
        if (r.skippedNotes > 0u) {
            body += "\n" + s.fmt("sidebar.copy_to_vault_skipped", "skipped" to r.skippedNotes)
        }
        HomeVaultCopyResult(s.get("sidebar.copy_to_vault_done"), body, destId)
    } catch (e: Throwable) {
        HomeVaultCopyResult(s.get("sidebar.copy_to_vault_failed"), model.errorText(e), null)
    } finally {
        HomeVaultCopy.running.value -= 1
        // 대상이 지금 활성 볼트라면 새로 들어온 내용을 반영하도록 리프레시한다.
        if (model.activeVaultId.value == destId) model.vault.value?.refreshInBackground()
    }
}

/** 폴더 복사 결과 다이얼로그. 대상 볼트가 있으면 [열기]로 닫고 그 볼트를 연다. */
@Composable
fun HomeVaultCopyResultDialog(model: AppModel, result: HomeVaultCopyResult, onDismiss: () -> Unit) {
    val s = LocalStrings.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(result.title) },
        text = { Text(result.message) },
        confirmButton = {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                val destId = result.destVaultId
                // destVaultId is set only after a successful copy, so the open button appears only
                // then. The dialog is dismissed before the other vault opens.
                if (destId != null) {
                    TextButton(onClick = { onDismiss(); model.openVault(destId) }) { Text(s.get("copy_to_vault.open_another")) }
                }
                TextButton(onClick = onDismiss) { Text(s.get("common.done")) }
            }
        }
    )
}

/** 경고 아이콘과 메시지를 보이는 상단 배너. [onClick]이 있으면 오른쪽에 버튼을 둔다. */
@Composable
fun HomeNoticeBanner(message: String, onClick: (() -> Unit)?) {
    // One opaque orange serves as the icon tint, and the same colour at 12% alpha fills the row
    // background.
    val warn = Color(0xFFFF9500)
    Row(
        Modifier.fillMaxWidth().background(warn.copy(alpha = 0.12f)).padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top
    ) {
        Icon(Icons.Outlined.WarningAmber, null, tint = warn, modifier = Modifier.size(18.dp))
        // weight(1f) lets the message take all remaining width, which pushes the optional button
        // to the far right.
        Text(
            message,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f)
        )
        if (onClick != null) {
            // The button shows a refresh icon, and its content description comes from
            // maintenance.refresh_backup.
            IconButton(onClick = onClick, modifier = Modifier.size(24.dp)) {
                Icon(Icons.Outlined.Refresh, LocalStrings.current.get("maintenance.refresh_backup"), modifier = Modifier.size(18.dp))
            }
        }
    }
}

/** 그룹 박스 행 Modifier: 첫 행은 위 모서리, 마지막 행은 아래 모서리를 둥글게 하고
 *  [inner]만큼 첫 행 위·마지막 행 아래에 안쪽 여백(dp)을 준다. */
fun Modifier.groupedCardItem(first: Boolean, last: Boolean, color: Color, inner: Int = 0): Modifier {
    val r = 12.dp
    // The arguments are topStart, topEnd, bottomEnd and bottomStart. A row that is both first and
    // last gets all four 12dp corners, while a middle row stays square.
    val shape = RoundedCornerShape(if (first) r else 0.dp, if (first) r else 0.dp, if (last) r else 0.dp, if (last) r else 0.dp)
    // The outer padding comes before background, so the coloured box is inset 16dp on each side.
    // The inner padding comes after it, so with inner = 8 a first row gets 8dp of coloured space
    // above its content.
    return this.padding(horizontal = 16.dp).background(color, shape).padding(top = if (first) inner.dp else 0.dp, bottom = if (last) inner.dp else 0.dp)
}
