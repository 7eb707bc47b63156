/*
 * Draws a horizontal rail of vault avatar tiles, sorted by order and then addedAt, followed by
 * spinner placeholders for pending restores and a fixed add button. A long press on a tile starts
 * a drag. Each move rebuilds a preview key order from the centers of the visible tiles, and
 * release either opens that tile's menu, when nothing moved, or may save the new vault-id order
 * through model.setVaultOrder. Menu actions set a target that shows a confirm dialog. Each tile
 * takes its fill, glyph shade, lock mark, request badge and sync lamp colour from the entry and
 * its session.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import uniffi.memost_ffi.VaultEntryFfi

/** 기본 아바타 색 팔레트 — 색 지정이 없는 저장소용. */
private val vaultPalette = listOf(
    "#e5484d", "#f76808", "#f1c40f", "#30a46c", "#0ca678", "#3b82f6",
    "#364fc7", "#8b5cf6", "#e64980", "#846358", "#888888", "#444444",
)

/** 세션이 없을 때 SyncLamp 가 구독하는 대체 흐름. */
private val offFlow = MutableStateFlow("")
/**
 * Boolean fallback for SyncLamp when there is no session, so unlocked, lan and wan all read as
 * false.
 */
private val falseFlow = MutableStateFlow(false)

/**
 * 저장소 레일 — 등록 순서(order, addedAt) 타일 목록 + 추가 버튼. 길게 눌러 끌면 순서를 바꾸고,
 * 끌지 않고 놓으면 해당 타일 메뉴를 연다. 제거/폴더 삭제는 확인 대화상자를 거친다.
 */
@Composable
fun HomeVaultRail(model: AppModel, onShowInfo: (String) -> Unit, onAddVault: () -> Unit) {
    val strings = LocalStrings.current
    val registry by model.registry.collectAsState()
    val pendingRestores by model.pendingRestores.collectAsState()
    val activeVaultId by model.activeVaultId.collectAsState()
    val copyRunning by HomeVaultCopy.running.collectAsState()
    val scope = rememberCoroutineScope()
    val haptics = LocalHapticFeedback.current
    val listState = rememberLazyListState()
    // Recomputed only when registry changes. sortedWith is stable, so entries with equal order and
    // addedAt keep their registry order.
    val ordered = remember(registry) {
        registry.sortedWith(compareBy<VaultEntryFfi>({ it.order }, { it.addedAt }))
    }
    // An empty registry renders nothing at all: no add button, no restore placeholders and no
    // dialogs.
    if (ordered.isEmpty()) return
    // Rail keys of the live drag preview, or null when no preview is applied.
    var dragOrder by remember { mutableStateOf<List<String>?>(null) }
    // Key of the tile under a long press. It stays set until release or cancel.
    var dragging by remember { mutableStateOf<String?>(null) }
    // Key of the tile whose menu is open. A single value means at most one menu is open at a time.
    var menuFor by remember { mutableStateOf<String?>(null) }
    var removeTarget by remember { mutableStateOf<VaultEntryFfi?>(null) }
    var deleteFolderTarget by remember { mutableStateOf<VaultEntryFfi?>(null) }
    // 끄는 중에는 미리보기 순서(dragOrder)대로, 거기 없는 항목은 뒤에 붙인다.
    val shown = remember(ordered, dragOrder) {
        val order = dragOrder
        if (order == null) {
            ordered
        } else {
            // Keys in dragOrder that no longer match an entry are dropped by mapNotNull. For
            // example, ordered [A,B,C] with dragOrder [C,A] shows [C,A,B].
            val byKey = ordered.associateBy { railKey(it) }
            order.mapNotNull { byKey[it] } + ordered.filter { railKey(it) !in order }
        }
    }
    // pointerInput(Unit) never restarts its gesture block, so the callbacks reach the current
    // lists only through these holders instead of the lists captured at the first composition.
    val shownState = rememberUpdatedState(shown)
    val orderedState = rememberUpdatedState(ordered)

    // x 위치의 보이는 타일 키.
    fun tileAt(x: Float): String? =
        listState.layoutInfo.visibleItemsInfo
            .firstOrNull { x >= it.offset && x < it.offset + it.size }?.key as? String

    // 끄는 키를 x 보다 중심이 왼쪽인 타일들 뒤에 끼운 순서.
    fun preview(key: String, x: Float): List<String> {
        // Measured positions are read at call time, so the centers reflect the preview already on
        // screen.
        val visible = listState.layoutInfo.visibleItemsInfo
        val centers = visible.associate { (it.key as String) to it.offset + it.size / 2f }
        // Falls back to 0 when nothing is visible. Every tile then lacks a center and counts as
        // lying right of x, so the dragged key goes first.
        val first = visible.firstOrNull()?.index ?: 0
        // Built from the shown order, which already has the previous preview applied. Each move
        // refines the preview rather than starting from the registry order.
        val keys = shownState.value.map { railKey(it) }
        val rest = keys.filter { it != key }.toMutableList()
        // Tiles with no visible center count as lying to the left of x when they come before the
        // first visible tile, and to the right of x otherwise. For example, with centers
        // A=17, B=57, C=97 and C dragged to x=40, rest=[A,B] and one center is below 40, so the
        // result is [A,C,B].
        val index = rest.count {
            (centers[it] ?: if (keys.indexOf(it) < first) Float.NEGATIVE_INFINITY else Float.POSITIVE_INFINITY) < x
        }
        // An index of 0 puts the key first, and rest.size puts it last.
        rest.add(index, key)
        return rest
    }

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f, fill = false) lets the list take only the width its tiles need, up to the
        // space left. The add button then follows the last tile, or stays at the end once the rail
        // scrolls.
        LazyRow(
            modifier = Modifier.weight(1f, fill = false).pointerInput(Unit) {
                detectLongPressLift(
                    { offset ->
                        val key = tileAt(offset.x)
                        // A press on a gap returns false and sets no drag state, so no menu or
                        // reorder follows.
                        if (key == null) {
                            false
                        } else {
                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                            dragging = key
                            // Clears any stale preview so a new drag starts from the shown
                            // registry order.
                            dragOrder = null
                            true
                        }
                    },
                    { offset ->
                        val key = dragging
                        if (key != null) {
                            // Only the x coordinate matters. The result is a full key list with
                            // the dragged key moved to its new slot.
                            val next = preview(key, offset.x)
                            if (next != dragOrder) dragOrder = next
                        }
                    },
                    { moved ->
                        val key = dragging
                        if (key != null) {
                            // A release without movement opens the pressed tile's menu instead of
                            // reordering.
                            if (!moved) {
                                menuFor = key
                            } else {
                                val order = dragOrder
                                if (order != null) {
                                    val byKey = orderedState.value.associateBy { railKey(it) }
                                    // Keys are turned into vault ids, and path-only entries with
                                    // an empty vaultId are dropped. For example, keys [b, a,
                                    // path:/x, c] become [b, a, c].
                                    val vaultIds = order.mapNotNull { k ->
                                        byKey[k]?.vaultId?.takeIf { it.isNotEmpty() }
                                    }
                                    val current = orderedState.value.map { it.vaultId }.filter { it.isNotEmpty() }
                                    // The order is saved only when it differs from the registry's
                                    // id order. Continuing the example, [b, a, c] differs from [a,
                                    // b, c], so setVaultOrder runs on the IO dispatcher in the
                                    // composition's scope.
                                    if (vaultIds != current) {
                                        scope.launch(Dispatchers.IO) { model.setVaultOrder(vaultIds) }
                                    }
                                }
                            }
                        }
                        // Clearing the preview makes shown fall back to the registry order,
                        // whether or not a save was launched.
                        dragging = null
                        dragOrder = null
                    },
                    {
                        // A cancelled gesture discards the preview without saving or opening a
                        // menu.
                        dragging = null
                        dragOrder = null
                    },
                )
            },
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Keying by railKey keeps item identity across reordering and gives tileAt String
            // keys. LazyRow requires these keys to be unique within the row.
            items(shown, key = { railKey(it) }) { entry ->
                val key = railKey(entry)
                Box {
                    RailTile(
                        model, entry,
                        selected = entry.vaultId == activeVaultId,
                        dragging = dragging == key,
                        onClick = { scope.launch { model.switchTo(entry.vaultId) } },
                    )
                    // The menu is anchored to this tile's Box and opens only for the key held in
                    // menuFor.
                    DropdownMenu(expanded = menuFor == key, onDismissRequest = { menuFor = null }) {
                        DropdownMenuItem(
                            text = { Text(strings["sidebar.vault_info"]) },
                            onClick = {
                                menuFor = null
                                onShowInfo(entry.vaultId)
                            },
                        )
                        DropdownMenuItem(
                            text = { Text(strings["sidebar.vault_add"]) },
                            onClick = {
                                menuFor = null
                                onAddVault()
                            },
                        )
                        // Remove and delete-folder are disabled while HomeVaultCopy.running is
                        // non-zero.
                        DropdownMenuItem(
                            text = { Text(strings["sidebar.vault_remove"]) },
                            enabled = copyRunning == 0,
                            onClick = {
                                menuFor = null
                                removeTarget = entry
                            },
                        )
                        DropdownMenuItem(
                            text = { Text(strings["sidebar.vault_delete_folder"]) },
                            enabled = copyRunning == 0,
                            onClick = {
                                menuFor = null
                                deleteFolderTarget = entry
                            },
                        )
                    }
                }
            }
            // The "restore:" prefix keeps a placeholder's key distinct from a tile whose railKey
            // is the same vault id.
            items(pendingRestores, key = { "restore:" + it.vaultId }) { restore ->
                // 복원 대기 중인 저장소 자리.
                Box(
                    modifier = Modifier.size(34.dp).clip(CircleShape)
                        .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                }
            }
        }
        // The add button sits outside the LazyRow, so scrolling the rail never moves it out of
        // view.
        Box(
            modifier = Modifier.size(34.dp).clip(CircleShape)
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f))
                .clickable(onClick = onAddVault),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Outlined.Add, contentDescription = strings["sidebar.vault_add"],
                modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }

    val unnamed = strings["sidebar.vault_unnamed"]
    val toRemove = removeTarget
    // The dialog stays up while removeTarget is non-null, and the dismiss callback clears it. The
    // removal runs in the model's viewModelScope rather than the composition's scope, so it is not
    // tied to this rail staying composed.
    if (toRemove != null) {
        ConfirmDialog(
            strings["sidebar.vault_remove"],
            strings.fmt("settings.vaultinfo_remove_confirm", "name" to railDisplayName(toRemove, unnamed)),
            strings["settings.vaultinfo_remove_button"],
            { removeTarget = null },
            true,
            { model.viewModelScope.launch { model.removeVault(toRemove.vaultId) } },
        )
    }
    val toDelete = deleteFolderTarget
    if (toDelete != null) {
        ConfirmDialog(
            strings["sidebar.vault_delete_folder"],
            strings.fmt("sidebar.vault_delete_folder_confirm", "name" to railDisplayName(toDelete, unnamed))
                .replace("**", ""),
            strings["sidebar.vault_delete_folder"],
            { deleteFolderTarget = null },
            true,
            { model.viewModelScope.launch { model.deleteVaultFolder(toDelete.vaultId) } },
        )
    }
}

/** 아이템 키 — vault_id, 없으면 "path:" + path. */
internal fun railKey(e: VaultEntryFfi): String = e.vaultId.ifEmpty { "path:" + e.path }

/**
 * Accepts exactly '#' plus six hex digits in either case. Forms like #fff or #aarrggbb fail and
 * fall back to the palette.
 */
private fun isHex(v: String): Boolean =
    v.length == 7 && v.startsWith("#") && v.drop(1).all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }

/** 타일 채움색 — 유효한 지정 색(#rrggbb) 우선, 없으면 order 기반 팔레트. */
private fun tileColorHex(e: VaultEntryFfi): String =
    e.color.trim().takeIf { isHex(it) } ?: vaultPalette[(e.order % vaultPalette.size.toUInt()).toInt()]

/** "#rrggbb" → Compose Color. */
private fun hexColor(hex: String): Color = Color(android.graphics.Color.parseColor(hex))

/** 채움색 위 글리프 명도 — 가중 휘도가 0.6 미만이면 흰 글리프. */
private fun needsLightGlyph(c: Color): Boolean =
    0.299f * c.red + 0.587f * c.green + 0.114f * c.blue < 0.6f

/**
 * 저장소 아바타 타일 — 원형 채움 + 아이콘 글리프(`icon`, 없으면 Inbox). 선택 시 지정 색과 테두리 링,
 * 잠금 표시, 가입 요청 수 배지, 동기화 램프를 겹쳐 그린다.
 */
@Composable
internal fun RailTile(
    model: AppModel, ffi: VaultEntryFfi, selected: Boolean, dragging: Boolean, onClick: () -> Unit,
) {
    val strings = LocalStrings.current
    // 선택되지 않은 타일은 회색 — 다크 테마에선 어두운 회색.
    val isDark = MaterialTheme.colorScheme.surface.luminance() < 0.5f
    // An unselected tile ignores its own color and palette slot.
    val fillHex = if (selected) tileColorHex(ffi) else if (isDark) "#3a3a3c" else "#dddddd"
    val fill = hexColor(fillHex)
    // sessions 맵이 바뀌면 이 타일도 다시 그리도록 읽어 둔다.
    model.sessionsTick.collectAsState().value
    // A vault with no session entry gets null here. It then shows as locked, with no badge and a
    // red lamp.
    val session = model.sessions[ffi.vaultId]
    // Comparing with true makes a missing session count as locked.
    val unlocked = session?.isUnlocked?.collectAsState()?.value == true
    val pendingCount = session?.joinRequests?.collectAsState()?.value?.size ?: 0
    val name = railDisplayName(ffi, strings["sidebar.vault_unnamed"])
    val onFill = if (needsLightGlyph(fill)) Color.White else MaterialTheme.colorScheme.onSurface
    Box(modifier = Modifier.size(34.dp), contentAlignment = Alignment.TopStart) {
        Box(
            // 끄는 중이면 채움을 반투명으로, 선택이면 primary 링.
            modifier = Modifier.size(34.dp).clip(CircleShape)
                .background(if (dragging) fill.copy(alpha = 0.6f) else fill)
                .then(if (selected) Modifier.border(2.dp, MaterialTheme.colorScheme.primary, CircleShape) else Modifier)
                .clickable(onClickLabel = strings.fmt("sidebar.vault_switch", "name" to name), onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            ItemIcon(ffi.icon, Icons.Outlined.Inbox, Modifier, 18.dp, onFill)
        }
        // 잠금 표시 — 잠긴 저장소 우하단 자물쇠.
        if (!unlocked) {
            // The offset pushes the 12dp mark 3dp past the 34dp tile. The outer Box is not
            // clipped, so the mark overhangs the corner.
            Box(
                modifier = Modifier.align(Alignment.BottomEnd).offset(x = 3.dp, y = 3.dp).size(12.dp)
                    .clip(CircleShape).background(MaterialTheme.colorScheme.outline),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Outlined.Lock, contentDescription = null,
                    modifier = Modifier.size(8.dp), tint = Color.White,
                )
            }
        }
        if (pendingCount > 0) {
            // 가입 요청 수 배지 — 좌상단, 최소 12dp 로 숫자만큼 넓어진다.
            Box(
                modifier = Modifier.align(Alignment.TopStart)
                    .sizeIn(minWidth = 12.dp, minHeight = 12.dp)
                    .clip(CircleShape).background(MaterialTheme.colorScheme.primary),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = pendingCount.toString(), color = Color.White, fontSize = 8.sp, fontWeight = FontWeight.Bold)
            }
        }
        // 우상단 동기화 상태 램프.
        SyncLamp(session, Modifier.align(Alignment.TopEnd))
    }
}

/**
 * 우상단 동기화 램프 — syncLamp 코드별 색: 0=녹(동기화 중), 1=파랑, 2=주황, 그 외=적.
 * 세션이 없거나 잠겨 있거나 네트워크가 모두 꺼져 있으면 적색.
 */
@Composable
private fun SyncLamp(session: VaultSession?, modifier: Modifier) {
    // Fallback flows make a missing session read as false or the empty string, so on is false and
    // the lamp shows code 3.
    val unlocked by (session?.isUnlocked ?: falseFlow).collectAsState()
    val lan by (session?.syncLanOn ?: falseFlow).collectAsState()
    val wan by (session?.syncWanOn ?: falseFlow).collectAsState()
    val sync by (session?.syncStatus ?: offFlow).collectAsState()
    val wanSt by (session?.wanStatus ?: offFlow).collectAsState()
    val host by (session?.hostStatus ?: offFlow).collectAsState()
    val devices = session?.syncDevices?.collectAsState()?.value.orEmpty()
    // Devices flagged needsUpdate are left out, so their state cannot make the lamp green or blue.
    val states = devices.filterNot { it.needsUpdate }.map { it.state }
    val on = session != null && unlocked
    val code = kr.co.rendabex.memost.android.syncLamp(on, lan, wan, sync, wanSt, host, states)
    val dot = when (code) {
        0 -> Color(0.55f, 0.85f, 0.20f)
        1 -> Color(0.35f, 0.72f, 0.96f)
        2 -> Color(0xFFFF9500)
        else -> Color(0xFFFF3B30)
    }
    Box(
        modifier = modifier.size(11.dp)
            .clip(CircleShape)
            .background(dot)
            .border(1.5.dp, MaterialTheme.colorScheme.surfaceContainer, CircleShape),
    )
}

/**
 * 램프 코드 — 0=동기화 중, 1=연결/최신, 2=판정 불가·발견 없음, 3=꺼짐·오류·WAN 도달 불가.
 */
private fun syncLamp(
    unlocked: Boolean, lanOn: Boolean, wanOn: Boolean, status: String, wanStatus: String,
    hostStatus: String, deviceStates: List<String>,
): Int {
    // Rules are checked in order and the first match wins. Any explicit status error outranks
    // device states.
    if (!unlocked || !(lanOn || wanOn)) return 3
    if (status.startsWith("start-error") || status.startsWith("off:") ||
        status == "local-network-denied" || status == "firewall-suspected"
    ) return 3
    // An empty status gives 2 even if a device reports syncing, because this check comes before
    // the device checks.
    if (status.isEmpty()) return 2
    // One syncing device is enough for 0, even when others are synced.
    if (status == "syncing" || "syncing" in deviceStates) return 0
    if ("synced" in deviceStates) return 1
    // With only LAN on, a status that is not an error and not empty gives 1. For example, "idle"
    // with no devices reaches this line.
    if (!wanOn) return 1
    when (wanStatus) {
        "server-unreachable" -> return 3
        "relayed", "direct" -> return 1
    }
    // With WAN on, an unrecognised wanStatus falls through to the host check. For example, "" with
    // hostStatus "double-nat" gives 3.
    return when (hostStatus) {
        "mapped" -> 1
        "double-nat", "no-upnp" -> 3
        else -> 2
    }
}
