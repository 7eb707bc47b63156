/*
 * Builds the home screen's top app bar on the page colour. It has a title, a navigation icon, and
 * three actions: opening notes, search and adding.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeScreenTopBar(
    pageColor: Color,
    model: AppModel,
    strings: Strings,
    vault: VaultModel,
    state: HomeState,
    actions: HomeActions,
    snapState: State<VaultSnapshot>,
) {
    val topBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = pageColor,
    )
    // Inside actions, snapState is read during composition, so the buttons recompose when the
    // snapshot changes. The search lambda is remembered per vault and only sets searchPresented to
    // true.
    TopAppBar(
        title = { HomeScreenTitle() },
        navigationIcon = { HomeScreenNavigationIcon(model, strings) },
        actions = {
            OpenNotesButton(vault, state, snapState.value)
            val onClick: () -> Unit = remember(vault) { { vault.searchPresented.value = true } }
            IconButton(onClick = onClick) {
                HomeScreenSearchIcon(strings)
            }
            AddMenuButton(vault, actions)
        },
        colors = topBarColors,
    )
}
