package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable

/** The page of one start route. */
@Composable
fun StartFlow(model: AppModel, route: StartRoute, nav: StartNav) {
    when (route) {
        StartRoute.WELCOME -> WelcomeView(nav)
        StartRoute.LOCAL -> LocalStartFlow(model, nav)
        StartRoute.CREATE -> CreateVaultFlow(model, CreateMode.Full, nav.onCancel)
        StartRoute.OPEN -> OpenVaultFlow(model, nav)
        StartRoute.JOIN -> JoinVaultFlow(model, nav)
        StartRoute.RESTORE -> RestoreVaultsFlow(model, nav)
    }
}
