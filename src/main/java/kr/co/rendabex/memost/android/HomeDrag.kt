/*
 * Implements long-press drag and drop for the home list and turns drops into vault changes.
 * detectLongPressLift first waits for a press held still for the long-press timeout, then streams
 * pointer positions to callbacks. HomeDrag holds the lifted item's Compose state, so the UI can
 * follow the pointer and the current target. On release, homeHandleDrop moves a note or folder
 * into a folder, homeHandleInsert reorders favorites, sidebar children or notes around an anchor
 * item, and homeHandlePromote splices a folder into a block order. The pure helpers reorderedToGap
 * and ordering return null when nothing would change, and callers treat that as a rejected drop.
 */
package kr.co.rendabex.memost.android

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Drag state for one lifted item. Its fields are Compose state, so reads recompose as they change;
 * y starts at startY, x at 0, and target stays null until a drop target is assigned.
 */
class HomeDrag(val payload: HomePayload, val label: String, val sourceKey: String, val startY: Float) {
    var y by mutableFloatStateOf(startY)
    var x by mutableFloatStateOf(0f)
    var moved by mutableStateOf(false)
    var target by mutableStateOf<HomeDropTarget?>(null)
}

/**
 * 누른 채 슬롭 안에서 longPressTimeoutMillis 동안 유지되면 [onStart] 한 번 → 이동마다 [onMove].
 * 떼면 [onEnd](슬롭 넘게 움직였는지), 포인터가 사라지면 [onCancel].
 * 롱프레스 성립 전에는 아무것도 소비하지 않으므로 스크롤은 살아남는다.
 */
suspend fun PointerInputScope.detectLongPressLift(
    onStart: (Offset) -> Boolean,
    onMove: (Offset) -> Unit,
    onEnd: (moved: Boolean) -> Unit,
    onCancel: () -> Unit,
) = awaitEachGesture {
    // The Initial pass sees events before child handlers do, and requireUnconsumed = false lets
    // the press start even if a child already consumed the down.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    val slop = viewConfiguration.touchSlop
    // withTimeoutOrNull yields null only when the timeout fires, because the loop exits solely by
    // returning true; null therefore means the finger stayed down and within slop for the whole
    // timeout.
    val held = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis.toLong()) {
        while (true) {
            val ev = awaitPointerEvent(PointerEventPass.Initial)
            if (ev.changes.size > 1) return@withTimeoutOrNull true // 멀티터치 → 롱프레스 아님
            // If the original pointer is absent from this event, the press is abandoned as well.
            val c = ev.changes.firstOrNull { it.id == down.id }
                ?: return@withTimeoutOrNull true
            if (!c.pressed || c.isConsumed) return@withTimeoutOrNull true // 땜·스크롤 선점
            if ((c.position - down.position).getDistance() > slop) {
                return@withTimeoutOrNull true // 롱프레스 전 이동 = 스크롤
            }
        }
        @Suppress("UNREACHABLE_CODE") false
    }
    if (held != null) return@awaitEachGesture // 조기 탈락(멀티터치·땜·이동) — 시작 안 함
    if (!onStart(down.position)) return@awaitEachGesture // 드래그 불가 줄
    // moved records whether the pointer ever went beyond slop from the down point; once true it
    // stays true even if the finger returns.
    var moved = false
    while (true) {
        val ev = awaitPointerEvent(PointerEventPass.Initial)
        val c = ev.changes.firstOrNull { it.id == down.id }
        // Losing the tracked pointer without an up event cancels the drag rather than ending it.
        if (c == null) {
            onCancel()
            return@awaitEachGesture
        }
        if (!c.pressed) {
            // The release is consumed so handlers that skip consumed events do not also treat it
            // as a tap.
            c.consume()
            onEnd(moved)
            return@awaitEachGesture
        }
        if ((c.position - down.position).getDistance() > slop) moved = true
        // Every move after the lift is consumed, which keeps scrolling parents that check
        // consumption from acting on the drag.
        c.consume()
        onMove(c.position)
    }
}

/**
 * ids에서 moving을 gap으로 이동한 결과. 유효성(자기 행·없는 id·되돌리기)이면 null.
 * gap은 원본 기준 삽입 슬롯 인덱스(0..size). 이동 후 리스트에서의 실제 인덱스:
 * gap이 출처보다 뒤면 (gap-1), 아니면 gap.
 */
fun <T> reorderedToGap(ids: List<T>, moving: T, gap: Int): List<T>? {
    // Example: ids [a,b,c], moving a, gap 2: from is 0, removal leaves [b,c], gap > from so a goes
    // in at 1, giving [b,a,c]; gap 0 or 1 rebuilds [a,b,c] and yields null.
    val from = ids.indexOf(moving)
    if (from < 0 || gap !in 0..ids.size) return null
    val r = ids.toMutableList()
    r.removeAt(from)
    r.add(if (gap > from) gap - 1 else gap, moving)
    return if (r == ids) null else r
}

/** 순수 순서 계산(키 기반). 자기 행·부재·되돌리기면 null. */
private fun ordering(keys: List<String>, moving: String, anchor: String, after: Boolean): List<String>? {
    // Example: keys [a,b,c], moving c before anchor a: removal gives [a,b], a is at 0, c is
    // inserted at 0, giving [c,a,b]. The anchor index is taken after removal, so it already
    // reflects the shifted list.
    if (moving == anchor || moving !in keys) return null
    val r = keys.toMutableList()
    r.remove(moving)
    val ai = r.indexOf(anchor)
    if (ai < 0) return null
    r.add(if (after) ai + 1 else ai, moving)
    return if (r == keys) null else r
}

/**
 * Returns whether the drop was applied. A note returns true for any target, including null, while
 * a folder needs a non-null target outside its own subtree.
 */
fun homeHandleDrop(vault: VaultModel, payload: HomePayload, target: String?): Boolean {
    return when (payload) {
        is HomePayload.Note -> {
            vault.moveNoteToFolder(payload.id, target)
            return true
        }
        is HomePayload.Folder -> {
            // 폴더는 루트(null)나 자기/하위 폴더로는 옮기지 않음
            if (target == null || vault.isSelfOrDescendant(target, payload.id)) return false
            vault.moveFolder(payload.id, target)
            return true
        }
        is HomePayload.Fav -> return false // 즐겨찾기는 같은 리스트 내 재정렬 전용
        is HomePayload.Block -> return false
    }
}

/**
 * Inserts folderId into the block order at gap clamped to 0..size, so gap 5 with two blocks puts
 * it last at index 2, then passes the full order to promoteFolder.
 */
fun homeHandlePromote(
    vault: VaultModel,
    folderId: String,
    gap: Int,
    blocks: List<String>,
): Boolean {
    if (!homeCanPromote(vault, folderId)) return false
    val order = blocks.toMutableList()
    order.add(gap.coerceIn(0, order.size), folderId)
    vault.promoteFolder(folderId, order)
    return true
}

fun homeCanPromote(vault: VaultModel, folderId: String): Boolean {
    // An unknown folder id cannot be promoted.
    val f = vault.folder(folderId) ?: return false
    if (f.parentId == null) return false // 최상위는 승격 대상 아님
    if (f.kind.isNotEmpty() && f.kind != "section") return false // 일반·섹션 폴더만 승격
    return true
}

/** "kind:id" 키에서 id 떼기. */
private fun childId(key: String): String = key.substringAfter(':')

/**
 * Dispatches on the target's group; each branch returns false for payload kinds it does not take
 * and returns true only after a vault call.
 */
fun homeHandleInsert(vault: VaultModel, payload: HomePayload, t: HomeDropTarget.Insert): Boolean {
    return when (t.group) {
        HomeDropTarget.Group.FAVORITE -> {
            if (payload !is HomePayload.Fav) return false
            // Favorite keys are built as kind:id and matched against payload.key.
            val keys = vault.snap.value.favorites.map { "${it.kind}:${it.id}" }
            val order = ordering(keys, payload.key, t.itemId, t.after) ?: return false
            vault.reorderFavorites(order)
            return true
        }
        HomeDropTarget.Group.CHILD -> {
            val container = t.container ?: return false
            // ckey uses the kind:id form of sidebar keys; alreadyHere compares the item's current
            // parent folder with the target container.
            val (ckey, alreadyHere) = when (payload) {
                is HomePayload.Folder ->
                    "folder:${payload.id}" to (vault.folder(payload.id)?.parentId == container)
                is HomePayload.Note ->
                    "note:${payload.id}" to (vault.doc(payload.id)?.folderId == container)
                is HomePayload.Fav, is HomePayload.Block -> return false
            }
            if (alreadyHere) {
                // 같은 컨테이너 안 재정렬
                val keys = vault.sidebarChildKeys(container)
                // The anchor is found by comparing each key's id part, after the colon, with
                // t.itemId.
                val anchor = keys.firstOrNull { childId(it) == t.itemId } ?: return false
                val order = ordering(keys, ckey, anchor, t.after) ?: return false
                vault.reorderSidebarChildren(order, container)
                return true
            } else {
                // 다른 컨테이너로 합류: 옮긴 뒤 anchor 옆에 끼워 넣음
                if (payload is HomePayload.Folder &&
                    vault.isSelfOrDescendant(container, payload.id)) return false
                // The new order is built from the container's keys before the move, with ckey
                // beside the anchor, and is applied only if the move returns true.
                val cur = vault.sidebarChildKeys(container)
                val pos = cur.indexOfFirst { childId(it) == t.itemId }
                if (pos < 0) return homeHandleDrop(vault, payload, container) // anchor 없음 → 이동만
                val order = cur.toMutableList().apply { add(if (t.after) pos + 1 else pos, ckey) }
                if (!homeHandleDrop(vault, payload, container)) return false
                vault.reorderSidebarChildren(order, container)
                return true
            }
        }
        HomeDropTarget.Group.NOTE -> {
            if (payload !is HomePayload.Note) return false
            if (vault.subnoteParent(payload.id) != null) {
                // 서브노트는 순서 변경 없이 컨테이너로 옮기기만 함
                vault.moveNoteToFolder(payload.id, t.container)
                return true
            }
            // Only notes already in t.container reach the reorder, which works on that container's
            // note ids around t.itemId.
            if (vault.doc(payload.id)?.folderId != t.container) {
                return homeHandleDrop(vault, payload, t.container) // 다른 폴더에서 온 노트는 이동만
            }
            val ids = vault.notes(t.container).map { it.id }
            val order = ordering(ids, payload.id, t.itemId, t.after) ?: return false
            vault.reorderNotes(order, t.container)
            return true
        }
    }
}
