package kr.co.rendabex.memost.android

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** The start, shown while no vault is open: the rail of known vaults over the current route. */
@Composable
fun StartScreen(model: AppModel) {
    val route by model.startRoute.collectAsState()
    val nav = remember(model) {
        StartNav(
            onCancel = { model.setStartRoute(StartRoute.WELCOME) },
            onRoute = { model.setStartRoute(it) },
            // Queued restores show on the rail, and their password sheet opens over the welcome.
            onRestoreQueued = { model.setStartRoute(StartRoute.WELCOME) },
        )
    }
    BackHandler(enabled = route != StartRoute.WELCOME, onBack = nav.onCancel)
    Column(Modifier.fillMaxSize()) {
        StartRail(model, route)
        Box(Modifier.weight(1f)) { StartFlow(model, route, nav) }
    }
}
