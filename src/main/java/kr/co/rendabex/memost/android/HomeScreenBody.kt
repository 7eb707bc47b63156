/*
 * Builds the home screen body: a top column with the speech recorder bar, the vault rail and two
 * notices, then a weighted box that holds the scrolling list of rows, a floating drag preview and
 * a bottom-centred progress area. Drag gestures detected on that box write into dragState, which
 * the rows and the overlay both read. Observable values are passed in as State objects and read
 * only during composition, so changes recompose the body. An instance is called like a composable
 * function, with the scaffold padding.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

internal class HomeScreenBody(
    private val model: AppModel,
    private val nav: Nav,
    private val vault: VaultModel,
    private val state: HomeState,
    private val lifter: State<(Float) -> HomeDrag?>,
    private val haptics: HapticFeedback,
    private val resolver: State<(HomeDrag) -> HomeDropTarget?>,
    private val rowsState: State<Map<String, HomeRow>>,
    private val blocksState: State<List<String>>,
    private val snapState: State<VaultSnapshot>,
    private val dragState: MutableState<HomeDrag?>,
    private val menuForState: MutableState<String?>,
    private val showDashboard: Boolean,
    private val cardColor: androidx.compose.ui.graphics.Color,
    private val strings: Strings,
    private val actions: HomeActions,
    private val rows: List<HomeRow>,
    private val copyingState: State<Int>,
) {
    @Composable
    operator fun invoke(pad: PaddingValues) {
        Column(
            modifier = Modifier.padding(pad).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RecorderHomeBar(model.speechRecorder, {
                // Once the model has opened the recorded note, it passes back an id, and that id
                // is shown as a doc route.
                docId, vaultId -> model.openRecordedNote(docId, vaultId) { nav.show(Route.Doc(it)) }
            })
            HomeVaultRail(model, {
                // If the tapped vault is already the model's active vault but is not this screen's
                // vault, the VaultInfo route is stored in HomePendingRoute instead of being shown
                // now. Every other tap shows it at once.
                id -> if (id != vault.vaultId && model.activeVaultId.value == id) HomePendingRoute.route.value = id to Route.VaultInfo(id) else nav.show(Route.VaultInfo(id))
            }, { model.addVaultPresented.value = true })
            ManifestNotice(snapState.value.manifestFoldBlocked)
            SyncDeletedNotice(vault, snapState.value.syncDeletedUnseen)
            // weight(1f) gives the box the height left under the bars. The pointerInput keys
            // restart gesture detection when vault or state changes.
            Box(modifier = Modifier.weight(1f).fillMaxWidth().pointerInput(vault, state) {
                detectHomeDragLift(lifter, haptics, dragState, resolver, rowsState, blocksState, vault, menuForState, state)
            }) {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = state.listState) {
                item(key = "top-space") {
                    Spacer(Modifier.height(12.dp))
                }
                if (showDashboard) item(key = "dashboard") {
                    HomeScreenDashboardItem(cardColor = cardColor, strings = strings, actions = actions)
                }
                // Keying rows by r.key keeps each item's identity across reorders, so scroll
                // position and drag state stay with the row rather than with its index.
                itemsIndexed(rows, key = { _, r -> r.key }) { idx, r ->
                    HomeRowContent(rows, cardColor, dragState, vault, model, state, actions, copyingState, menuForState, idx, r)
                }
                item(key = "bottom-space") {
                    // The bottom space adds up to 68dp, so the last row can scroll clear of the
                    // card and pill drawn over the list.
                    Spacer(Modifier.height(12.dp + 40.dp + 12.dp + 4.dp))
                }
            }
            // 드래그 중 떠다니는 원본 미리보기.
            dragState.value?.let {
                // A lifted item that has not moved yet shows no preview.
                if (it.moved) DragOverlay(it, state)
            }
            // 하단 중앙 — Notion 진행 카드(NotionProgressCard) + 복사 진행 pill.
            androidx.compose.foundation.layout.Column(
                modifier = Modifier.align(androidx.compose.ui.Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
            ) {
                NotionProgressCard(state)
                // The copy pill shows while the copy count is above zero.
                if (copyingState.value > 0) CopyCapsule(strings["sidebar.copy_to_vault_progress"])
            }
            } // end Box (LazyColumn + 드래그 오버레이 + 하단 중앙 작업 pill)
        }
    }
}
